package it.eng.spago4q.presentation.tags.treehtmlgenerators;

import it.eng.spago.base.SourceBean;
import it.eng.spago.base.SourceBeanException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * MeasureStructureTreeHtmlGenerator
 */
public class MeasureStructureTreeHtmlGenerator extends StructureTreeHtmlGenerator {

	/**
	 * These fields keep their values between calls and between items; -1 means no node of that
	 * level has been seen since its parent changed.
	 */
	int mf_ = -1; // current measureFramework id attribute during nodes splitting
	int in_ = -1; // current indicator id attribute during nodes splitting
	int mc_ = -1; // current measureComponent id attribute during nodes splitting
	int ma_ = -1; // current measureActivity id attribute during nodes splitting
	int id_mf_ = -1; // current measureFramework id during nodes splitting
	int id_in_ = -1; // current indicator id during nodes splitting
	int id_mc_ = -1; // current measureComponent id during nodes splitting
	int id_ma_ = -1; // current measureActivity id during nodes splitting

	/**
	 * Get the cdr structure name from cdr structure object ready for dinamics tree format
	 * 
	 * @param objectsList
	 *            list of measureFramework objects
	 */
	@Override
	protected String getTreeName(List objectsList) {
		try {
			// An empty list, or a first element that is not a SourceBean, gives an empty tree
			// name.
			SourceBean initObjectBean = (SourceBean) (objectsList.get(0));
			return (String) initObjectBean.getAttribute("mf_name");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Generates html AND javascript code for child list items of the tree (JS_TREES DYNAMICS TREE VERSION)
	 * Javascript and HTML code customized for Spago structure
	 * @param htmlStream
	 *            contains the html code for the tree (implements inheritance structure)
	 * @param oldItems
	 *            contains the items of the complete list
	 * @param initialPath
	 *            path of the cdr structure object displayed as root of the tree
	 */
	@Override
	protected void addItems(StringBuffer htmlStream, List oldItems, String initialPath) {

		// Position of the row in the completed list, used as the node id. Example: rows mf3,
		// mf3-in7, mf3-in7-mc5 and mf3-in7-mc5-ma2 get ids 0 to 3 and parents -1, 0, 1 and 2.
		int index = -1; // index of the object

		// the list is completed with a row for every framework, indicator and component node,
		// so that each node of the tree has its own item
		List items = completeList(oldItems);

		// iterates throw items and calls the creation of the item like html and javascript code
		Iterator it = items.iterator();
		while (it.hasNext()) {
			SourceBean item = (SourceBean) it.next();

			int mf = -1; // measureFramework id indicator
			int in = -1; // indicator id indicator
			int mc = -1; // measureComponent id indicator
			int ma = -1; // measureActivity id indicator

			// Ids are parsed as Strings; completeList rewrites every row through XML, so its ids
			// are always Strings. A non-numeric id throws NumberFormatException, which is not
			// caught here.
			if (item.getAttribute("mf") != null)
				mf = Integer.valueOf((String) item.getAttribute("mf")).intValue();

			if (item.getAttribute("in") != null)
				in = Integer.valueOf((String) item.getAttribute("in")).intValue();

			if (item.getAttribute("mc") != null)
				mc = Integer.valueOf((String) item.getAttribute("mc")).intValue();

			if (item.getAttribute("ma") != null)
				ma = Integer.valueOf((String) item.getAttribute("ma")).intValue();

			// increments the index
			index++;

			// parameters of the item, calculated depending on priority level
			String name = "";
			String itemType = "";
			boolean isInitialPath = false;
			boolean isFinalPath = false;
			int parentId = 0;

			// The tree level is chosen by comparing this row's ids with those of the previous row.
			// This relies on completeList putting each parent row before its children, and on all
			// rows of one framework being contiguous; otherwise a later indicator row of an
			// earlier framework is rendered as a new framework node.
			if (mf_ == -1 || mf != mf_) { // the item has the highest priority
				mf_ = mf;
				// Resetting the lower levels makes the next row of this framework start a new
				// indicator, even if its ids equal those under the previous framework.
				in_ = -1;
				mc_ = -1;
				ma_ = -1;
				id_mf_ = index;
				parentId = -1;
				itemType = "mf";
				name = (String) item.getAttribute("mf_name");
				isInitialPath = true;

			} else { // the item does not have the highest priority

				if (in_ == -1 || in != in_) {
					in_ = in;
					mc_ = -1;
					ma_ = -1;
					id_in_ = index;
					parentId = id_mf_;
					itemType = "in";
					name = (String) item.getAttribute("in_name");
				} else {

					if (mc_ == -1 || mc != mc_) {
						mc_ = mc;
						ma_ = -1;
						id_mc_ = index;
						parentId = id_in_;
						itemType = "mc";
						name = (String) item.getAttribute("mc_name");
					} else {

						// A row that repeats the previous ids on all four levels matches no
						// branch, so it is emitted with an empty type, an empty name and parent 0.
						// completeList adds each path only once, so such a row does not come from
						// it.
						if (ma_ == -1 || ma != ma_) {
							ma_ = ma;
							id_ma_ = index;
							parentId = id_mc_;
							itemType = "ma";
							name = (String) item.getAttribute("ma_name");
							isFinalPath = true;
						}

					}
				}
			}
			// the type is stored in the item and passed as the "type" parameter of the links
			try {
				// The type set here is read back by getItemParams and getItemParamsDelete as the
				// "type" link parameter. If the update fails, the trace is printed and the node is
				// still rendered.
				item.updAttribute("itemType", itemType);
			} catch (SourceBeanException e) {
				e.printStackTrace();
			}
			// creation of item like html and javascript
			addItemForJSTree(htmlStream, item, index, parentId, name, isInitialPath, isFinalPath);

		}
	}

	/**
	 * Creates link to open detail of the cdr structure object
	 * 
	 * @param item
	 *            the current cdr structure object for which the link is generated
	 * @return String the link to be put on the event "onClick" of the object
	 */
	@Override
	protected String createDetailObjectLink(SourceBean item) {
		// Creates url for detail open
		HashMap editUrlParMap = new HashMap();

		editUrlParMap.put("PAGE", "MeasurementFrameworkTreePage");
		editUrlParMap.put("MODULE", "ListMeasurementFrameworkTreeModule");
		editUrlParMap.put("MESSAGE", "DETAIL_SELECT");
		editUrlParMap.putAll(getItemParams(item));
		String editUrl = urlBuilder.getUrl(httpRequest, editUrlParMap);
		return editUrl;

	}

	/**
	 * Creates link to open detail of the tree object for adding a new child
	 * 
	 * @param item
	 *            the current tree object for which the link to add a new child is generated
	 * @return String the link to be put on the event "onClick" of the object
	 */
	@Override
	protected String createAddObjectLink(SourceBean item) {
		// Creates url for detail open
		HashMap addUrlParMap = new HashMap();

		addUrlParMap.put("PAGE", "MeasurementFrameworkTreePage");
		addUrlParMap.put("MODULE", "ListMeasurementFrameworkTreeModule");
		addUrlParMap.put("MESSAGE", "DETAIL_NEW");
		addUrlParMap.putAll(getItemParams(item));
		String addUrl = urlBuilder.getUrl(httpRequest, addUrlParMap);
		return addUrl;

	}

	/**
	 * Creates link to delete the tree object
	 * 
	 * @param item
	 *            the current tree object for which the delete link is generated
	 * @return String the link to be put on the event "onClick" of the object
	 */
	@Override
	protected String createDeleteObjectLink(SourceBean item) {
		HashMap deleteUrlParMap = new HashMap();
		deleteUrlParMap.put("PAGE", "MeasurementFrameworkTreePage");
		deleteUrlParMap.put("MODULE", "ListMeasurementFrameworkTreeModule");
		deleteUrlParMap.put("MESSAGE", "LIST_DELETE");
		// Deletion passes only the four ids and the type, not the names or codes.
		deleteUrlParMap.putAll(getItemParamsDelete(item));
		String deleteUrl = urlBuilder.getUrl(httpRequest, deleteUrlParMap);
		return deleteUrl;
	}

	/**
	 * Getter of the parameters of the cdr structure. The parameters depends on theirs name
	 * 
	 * @param item
	 *            the item from which are extracted the parameters
	 */
	@Override
	protected Map getItemParams(SourceBean item) {
		Map m = new HashMap();
		// Absent ids are sent as -1. Names and codes are sent as "".
		Integer mf = -1;
		Integer in = -1;
		Integer mc = -1;
		Integer ma = -1;
		
		String mf_name = "";
		String in_name = "";
		String mc_name = "";
		String ma_name = "";
		
		String in_code = "";
		String mc_code = "";
		String ma_code = "";
		

		if (item.getAttribute("mf") != null)
			mf = Integer.valueOf((String) item.getAttribute("mf")).intValue();
		
		if (item.getAttribute("mf_name") != null)
			mf_name = (String) item.getAttribute("mf_name");

		if (item.getAttribute("in") != null)
			in = Integer.valueOf((String) item.getAttribute("in")).intValue();
		
		if (item.getAttribute("in_name") != null)
			in_name = (String) item.getAttribute("in_name");
		
		if (item.getAttribute("in_code") != null)
			in_code = (String) item.getAttribute("in_code");

		if (item.getAttribute("mc") != null)
			mc = Integer.valueOf((String) item.getAttribute("mc")).intValue();
		
		if (item.getAttribute("mc_name") != null)
			mc_name = (String) item.getAttribute("mc_name");
		
		if (item.getAttribute("mc_code") != null)
			mc_code = (String) item.getAttribute("mc_code");

		if (item.getAttribute("ma") != null)
			ma = Integer.valueOf((String) item.getAttribute("ma")).intValue();
		
		if (item.getAttribute("ma_name") != null)
			ma_name = (String) item.getAttribute("ma_name");
		
		if (item.getAttribute("ma_code") != null)
			ma_code = (String) item.getAttribute("ma_code");

		// This is null unless addItems has already stored a type on this item.
		String itemType = (String) item.getAttribute("itemType");

		m.put("mf", mf.intValue());
		m.put("mf_name", mf_name );
		m.put("in", in.intValue());
		m.put("in_name", in_name );
		m.put("in_code", in_code );
		m.put("mc", mc.intValue());
		m.put("mc_name", mc_name );
		m.put("mc_code", mc_code );
		m.put("ma", ma.intValue());
		m.put("ma_name", ma_name );
		m.put("ma_code", ma_code );
		m.put("type", itemType);

		return m;
	}

	@Override
	public Map getItemParamsDelete(SourceBean item) {
		Map m = new HashMap();
		Integer mf = -1;
		Integer in = -1;
		Integer mc = -1;
		Integer ma = -1;

		if (item.getAttribute("mf") != null)
			mf = Integer.valueOf((String) item.getAttribute("mf")).intValue();

		if (item.getAttribute("in") != null)
			in = Integer.valueOf((String) item.getAttribute("in")).intValue();

		if (item.getAttribute("mc") != null)
			mc = Integer.valueOf((String) item.getAttribute("mc")).intValue();

		if (item.getAttribute("ma") != null)
			ma = Integer.valueOf((String) item.getAttribute("ma")).intValue();

		String itemType = (String) item.getAttribute("itemType");

		m.put("mf", mf.intValue());
		m.put("in", in.intValue());
		m.put("mc", mc.intValue());
		m.put("ma", ma.intValue());
		m.put("type", itemType);

		return m;
	}

	/**
	 * Builds the list of tree rows: for every item a row is generated for its measureFramework, indicator,
	 * measureComponent and measureActivity levels, each distinct path being added only once
	 * 
	 * @param items list of present measurement
	 * @return List the measurement list
	 */
	public List completeList(List items) {

		String mf = "-1";
		String in = "-1";
		String mc = "-1";
		String ma = "-1";
		
		String mf_name = "";
		String mf_code = "";
		String in_name = "";
		String in_code = "";
		String mc_name = "";
		String mc_code = "";
		String ma_name = "";
		String ma_code = "";
		
		String p = new String();
		String s_m = new String();

		List completed = new ArrayList();
		
		Vector path = new Vector();
		Iterator j = items.iterator();
		while (j.hasNext()) {
			// Reset for every input row, so values from the previous row never leak into this
			// row's keys or generated rows.
			mf = "-1";
			in = "-1";
			mc = "-1";
			ma = "-1";
			
			mf_name = "";
			mf_code = "";
			in_name = "";
			in_code = "";
			mc_name = "";
			mc_code = "";
			ma_name = "";
			ma_code = "";
			

			SourceBean item = (SourceBean) j.next();

			if (item.getAttribute("mf") != null) {
				mf = String.valueOf(item.getAttribute("mf"));
				if (item.getAttribute("mf_name") != null)
					mf_name = (String) item.getAttribute("mf_name");
				if (item.getAttribute("mf_code") != null)
					mf_code = (String) item.getAttribute("mf_code");
				// Absent lower levels are written as "0" in both the key and the row. Example: mf
				// 3, in 7 gives the key "3-7-0-0". A level missing from the input keeps "-1" in
				// deeper keys, e.g. "-1-7-0-0".
				p = mf + "-0-0-0";
				// Each distinct path yields exactly one row, so input rows that share a framework,
				// indicator or component produce a single parent node.
				if (!path.contains(p)) {
					s_m = writeRow(mf, mf_name, mf_code, "0", "", "", "0", "", "", "0", "", "");
					try {
						// On a parse failure the trace is printed and no row is added. The key is
						// still recorded, so later rows with the same path are skipped too.
						SourceBean s_m_b = SourceBean.fromXMLString(s_m);
						completed.add(s_m_b);
					} catch (SourceBeanException e1) {
						e1.printStackTrace();
					}
					path.add(p);
				}
			}

			if (item.getAttribute("in") != null) {
				in = String.valueOf(item.getAttribute("in"));
				if (item.getAttribute("in_name") != null)
					in_name=(String) item.getAttribute("in_name");
				if (item.getAttribute("in_code") != null)
					in_code=(String) item.getAttribute("in_code");
				p = mf + "-" + in + "-0-0";
				if (!path.contains(p)) {
					s_m = writeRow(mf, mf_name, mf_code, in, in_name, in_code, "0", "", "", "0", "", "");
					try {
						SourceBean s_m_b = SourceBean.fromXMLString(s_m);
						completed.add(s_m_b);
					} catch (SourceBeanException e1) {
						e1.printStackTrace();
					}
					path.add(p);
				}
			}

			if (item.getAttribute("mc") != null) {
				mc = String.valueOf(item.getAttribute("mc"));
				if (item.getAttribute("mc_name") != null)
					mc_name = (String) item.getAttribute("mc_name");
				if (item.getAttribute("mc_code") != null)
					mc_code = (String) item.getAttribute("mc_code");
				p = mf + "-" + in + "-" + mc + "-0";
				if (!path.contains(p)) {
					s_m = writeRow(mf, mf_name, mf_code, in, in_name, in_code, mc, mc_name, mc_code, "0", "", "");
					try {
						SourceBean s_m_b = SourceBean.fromXMLString(s_m);
						completed.add(s_m_b);
					} catch (SourceBeanException e1) {
						e1.printStackTrace();
					}
					path.add(p);
				}
			}

			if (item.getAttribute("ma") != null) {
				ma = String.valueOf(item.getAttribute("ma"));
				if (item.getAttribute("ma_name") != null)
					ma_name = (String) item.getAttribute("ma_name");
				if (item.getAttribute("ma_code") != null)
					ma_code = (String) item.getAttribute("ma_code");
				p = mf + "-" + in + "-" + mc + "-" + ma;
				if (!path.contains(p)) {
					s_m = writeRow(mf, mf_name, mf_code, in, in_name, in_code, mc, mc_name, mc_code, ma, ma_name, ma_code);
					try {
						SourceBean s_m_b = SourceBean.fromXMLString(s_m);
						completed.add(s_m_b);
					} catch (SourceBeanException e1) {
						e1.printStackTrace();
					}
					path.add(p);
				}
			}
		}
		return completed;
	}

	/**
	 * Utility method used to generates xml measurement objects
	 * 
	 * @param mf id of the current measureFramework instance
	 * @param mf_name name the current measureFramework instance
	 * @param in id of the current indicator instance 
	 * @param in_name name of the current indicator instance 
	 * @param mc id of the current measureComponent instance
	 * @param mc_name name of the current measureComponent instance
	 * @param ma id of the current measureActivity instance
	 * @param ma_name name of the current measureActivity instance
	 * @return String the measurement object (as xml string)
	 */
	public String writeRow(String mf, String mf_name, String mf_code, String in, String in_name, String in_code, String mc, String mc_name, String mc_code, String ma, String ma_name, String ma_code) {
		String s = new String("");
		s += "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		// Every value is escaped because names and codes are placed inside double-quoted
		// attributes, and an unescaped quote or ampersand would make SourceBean.fromXMLString
		// fail.
		s += "<ROW mf=\"" + escapeXml(mf) + "\" mf_name=\"" + escapeXml(mf_name) + "\" mf_code=\"" + escapeXml(mf_code) + "\"" + " in=\"" + escapeXml(in) + "\" in_name=\"" + escapeXml(in_name) + "\" in_code=\"" + escapeXml(in_code) + "\"" + " mc=\"" + escapeXml(mc) + "\" mc_name=\"" + escapeXml(mc_name) + "\" mc_code=\"" + escapeXml(mc_code) + "\"" + " ma=\"" + escapeXml(ma) + "\" ma_name=\"" + escapeXml(ma_name) + "\" ma_code=\"" + escapeXml(ma_code) + "\"/>\n";
		return s;
	}

	// escapes a value so that it can be put inside an xml attribute
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped again. Example: "A&\"B" becomes "A&amp;&quot;B".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
