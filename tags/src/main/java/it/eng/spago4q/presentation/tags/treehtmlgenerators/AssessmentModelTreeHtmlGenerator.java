/*
 * Builds a tree of assessment models from a flat list of SourceBean rows, each holding the ids and
 * names of a model, framework, category, target, practice and KPI, by passing one node per row to
 * the inherited addItemForJSTree. addItems walks the rows in order and compares each row's ids
 * with the last ids seen at each level. It emits a node at the highest level whose id changed and
 * writes that node's type back into the row as "itemType". The link builders turn a row into
 * request parameters for AssessmentModelKPIPage, and getItemParams and getItemParamsDelete read
 * that stored type. The fields hold the walk state and are set to -1 only when the instance is
 * created.
 */
package it.eng.spago4q.presentation.tags.treehtmlgenerators;

import it.eng.spago.base.SourceBean;
import it.eng.spago.base.SourceBeanException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AssessmentModelTreeHtmlGenerator extends ModelTreeHtmlGenerator{
	
	/**
	 * Last id seen at each level (model, framework, category, target, practice); -1 means none
	 * yet, and a change at one level resets every deeper one to -1.
	 */
	int id_ = -1;
	int af_ = -1;
	int ac_ = -1;
	int at_ = -1;
	int ap_ = -1;
	
	/**
	 * List index of the latest node emitted at each level, used as the parentId of nodes one level
	 * down.
	 */
	int id_ma_ = -1;
	int id_af_ = -1;
	int id_ac_ = -1;
	int id_at_ = -1;
	int id_ap_ = -1;

	@Override
	protected String getTreeName(List objectsList) {
		// Takes the model name from the first row; an empty list, an element that is not a
		// SourceBean or a name that is not a String throws inside the try and yields an empty
		// name.
		try{
			SourceBean sb = (SourceBean)objectsList.get(0);
			return (String)sb.getAttribute("ma_name");
		}catch (Exception e) {
			return "";
		}
	}
		
	@Override
	protected void addItems(StringBuffer htmlStream, List items, String initialPath) {
		// The row's position in the list doubles as its node id, which children point to through
		// parentId.
		int index = -1;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			
			String name="";
			String itemType = "";
			boolean isInitialPath = false;
			boolean isFinalPath = false;
			boolean bkpi = false;
			int parentId = 0;
			
						
			SourceBean item = (SourceBean)iterator.next();
			// These casts unbox Integer attributes, so a row missing any of these ids throws
			// NullPointerException and stops the walk.
			int id = (Integer)item.getAttribute("id");
			int af = (Integer)item.getAttribute("id_assessment_framework");
			int ac = (Integer)item.getAttribute("id_assessment_category");
			int at = (Integer)item.getAttribute("id_assessment_target");
			int ap = (Integer)item.getAttribute("id_assessment_practice");
			int kpi = (Integer)item.getAttribute("id_kpi");
			index++;
			
			// Example on a fresh instance: rows (id 5), (5, af 7), (5, 7, ac 3), (5, 7, ac 4) at
			// indexes 0 to 3 give an "ma" node with parent -1, an "af" node with parent 0, then
			// two "ac" nodes both with parent 1, because ac 4 differs from ac_ 3 while id and af
			// still match.
			if( id_ != -1 && id == id_){
				
				if( af_ != -1 && af == af_){
					
					if( ac_ != -1 && ac == ac_){
						
						if( at_ != -1 && at == at_){
							
							// When every level matches, no branch runs, and the row is still
							// passed on with an empty name and type and parentId 0.
							if( ap_ != -1 && ap == ap_){
								
							}else{
								// Practice is the deepest level, so only its nodes are flagged as
								// the final path.
								ap_ = ap;
								id_ap_ = index;
								parentId = id_at_;
								itemType = "ap";
								name = (String)item.getAttribute("ap_name");
								isFinalPath = true;
							}
							
						}else{
							at_ = at;
							ap_ = -1;
							id_at_ = index;
							parentId = id_ac_;
							itemType = "at";
							name = (String)item.getAttribute("at_name");
						} 
						
					}else{
						// Deeper levels are reset so that the next row under this new category
						// opens a fresh target even if its target id equals the one seen before.
						ac_ = ac;
						at_ = -1;
						ap_ = -1;
						
						id_ac_ = index;
						
						parentId = id_af_;
						itemType = "ac";
						name = (String)item.getAttribute("ac_name");
					} 
					
				}else{
					
					af_ = af;
					ac_ = -1;
					at_ = -1;
					ap_ = -1;
					
					id_af_ = index;
					
					parentId = id_ma_;
					itemType = "af";
					name = (String)item.getAttribute("af_name");
				} 
				
			}else{
				
				// A new model id starts a root node with parentId -1 and the initial-path flag.
				id_ = id;
				af_ = -1;
				ac_ = -1;
				at_ = -1;
				ap_ = -1;
				
				id_ma_ = index;
				
				parentId = -1;
				itemType = "ma";
				name = (String)item.getAttribute("ma_name");
				isInitialPath = true;
			} 
			
			try {
				// The type goes into the row itself because getItemParams and getItemParamsDelete
				// read it back as "itemType"; if the update fails, the stack trace is printed and
				// the walk goes on.
				item.updAttribute("itemType", itemType);
			} catch (SourceBeanException e) {
				e.printStackTrace();
			}
			// An id_kpi of 0 marks a row without a KPI.
			bkpi = kpi != 0;
			addItemForJSTree(htmlStream,  item,  index,  parentId,  name,  isInitialPath,  isFinalPath,  bkpi);			
		}
	}

	@Override
	protected String createDetailObjectLink(SourceBean item) {
		HashMap editUrlParMap = new HashMap();
		editUrlParMap.put("PAGE","AssessmentModelKPIPage");
		editUrlParMap.put("MODULE", "ListAssessmentModelKPIModule");
		editUrlParMap.put("MESSAGE", "DETAIL_SELECT");
		
		// None of the item parameter keys is PAGE, MODULE or MESSAGE, so putAll adds to the three
		// fixed entries and replaces none of them.
		editUrlParMap.putAll(getItemParams(item));
		
		String editUrl = urlBuilder.getUrl(httpRequest,editUrlParMap);
		return editUrl;
	}

	@Override
	protected String createAddObjectLink(SourceBean item) {
		HashMap addUrlParMap = new HashMap();
		addUrlParMap.put("PAGE","AssessmentModelKPIPage");
		addUrlParMap.put("MODULE", "ListAssessmentModelKPIModule");
		addUrlParMap.put("MESSAGE", "DETAIL_NEW");
		
		addUrlParMap.putAll(getItemParams(item));
		
		String addUrl = urlBuilder.getUrl(httpRequest,addUrlParMap);		
		return addUrl;
	}

	@Override
	protected String createDeleteObjectLink(SourceBean item) {
		HashMap deleteUrlParMap = new HashMap();
		deleteUrlParMap.put("PAGE","AssessmentModelKPIPage");
		deleteUrlParMap.put("MODULE", "ListAssessmentModelKPIModule");
		deleteUrlParMap.put("MESSAGE", "LIST_DELETE");
		
		deleteUrlParMap.putAll( getItemParamsDelete(item) );
		
		String deleteUrl = urlBuilder.getUrl(httpRequest,deleteUrlParMap);
		return deleteUrl;
	}

	@Override
	protected Map getItemParams(SourceBean item) {
		// The model id is sent as "id" here but as "ma" by getItemParamsDelete; codes are put only
		// when not null, while names are put even when null.
		Map m = new HashMap();
		
		int ma = ((Integer)item.getAttribute("id")).intValue();
		String ma_name = (String)item.getAttribute("ma_name");
									
		int af = ((Integer)item.getAttribute("id_assessment_framework")).intValue();
		String af_name = (String)item.getAttribute("af_name");
		
		int ac = ((Integer)item.getAttribute("id_assessment_category")).intValue();
		String ac_name = (String)item.getAttribute("ac_name");
		String ac_code = (String)item.getAttribute("ac_code");
		
		int at = ((Integer)item.getAttribute("id_assessment_target")).intValue();
		String at_name = (String)item.getAttribute("at_name");
		String at_code = (String)item.getAttribute("at_code");
		
		int ap = ((Integer)item.getAttribute("id_assessment_practice")).intValue();
		String ap_name = (String)item.getAttribute("ap_name");
		String ap_code = (String)item.getAttribute("ap_code");
		
		int kpi = ((Integer)item.getAttribute("id_kpi")).intValue();
		String kpi_name = (String)item.getAttribute("kpi_name");
		String kpi_code = (String)item.getAttribute("kpi_code");
		
		String itemType = (String)item.getAttribute("itemType");
		
		m.put("id", ma);
		m.put("ma_name", ma_name);
		m.put("af", af);
		m.put("af_name", af_name);
		m.put("ac", ac);
		m.put("ac_name", ac_name);
		
		if(ac_code!=null) m.put("ac_code", ac_code);
		
		m.put("at", at);
		m.put("at_name", at_name);
		if(at_code!=null) m.put("at_code", at_code);
		
		m.put("ap", ap);
		m.put("ap_name", ap_name);
		if(ap_code!=null) m.put("ap_code", ap_code);
		
		m.put("type", itemType);
		
		m.put("kpi", kpi);
		m.put("kpi_name", kpi_name);
		if(kpi_code!=null) m.put("kpi_code", kpi_code);
		
		return m;
	}

	@Override
	public Map getItemParamsDelete(SourceBean item) {
		// Sends only the numeric ids and the stored type, with no names or codes.
		Map m = new HashMap();
		
		int ma = ((Integer)item.getAttribute("id")).intValue();
									
		int af = ((Integer)item.getAttribute("id_assessment_framework")).intValue();
		
		int ac = ((Integer)item.getAttribute("id_assessment_category")).intValue();
		
		int at = ((Integer)item.getAttribute("id_assessment_target")).intValue();
		
		int ap = ((Integer)item.getAttribute("id_assessment_practice")).intValue();
		
		int kpi = ((Integer)item.getAttribute("id_kpi")).intValue();
		
		String itemType = (String)item.getAttribute("itemType");
		
		m.put("ma", ma);
		m.put("af", af);
		m.put("ac", ac);
		m.put("at", at);
		m.put("ap", ap);
		m.put("type", itemType);
		
		m.put("kpi", kpi);
		
		return m;
	}

}
