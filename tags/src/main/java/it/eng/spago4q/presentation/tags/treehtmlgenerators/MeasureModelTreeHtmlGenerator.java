/*
 * Builds a tree of measure models from a flat list of SourceBean rows, each holding ids and names
 * for model, area, measurement framework, information need, measurable concept, measurable
 * attribute and KPI. addItems reads the rows in order and keeps the last id seen at each of the
 * six levels. Each row becomes one node, placed at the highest level whose id differs from the
 * remembered one, with the index of the latest node one level up as its parent. The row is then
 * tagged with "itemType" and handed to the inherited addItemForJSTree. The link builders and the
 * two parameter methods turn a tagged row into request parameters for MeasureModelKPIPage and
 * ListMeasureModelKPIModule.
 */
package it.eng.spago4q.presentation.tags.treehtmlgenerators;

import it.eng.spago.base.SourceBean;
import it.eng.spago.base.SourceBeanException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MeasureModelTreeHtmlGenerator extends ModelTreeHtmlGenerator{
	
	/**
	 * Last id seen at each level, from model down to measurable attribute; -1 means none yet, and
	 * these fields keep their values from one addItems call to the next on the same instance.
	 */
	int id_ = -1;
	int area_ = -1;
	int mf_ = -1;
	int in_ = -1;
	int mc_ = -1;
	int ma_ = -1;
	
	/**
	 * List index of the latest node at each level, which becomes the parentId of the level below.
	 */
	int id_mm_ = -1;
	int id_area_ = -1;
	int id_mf_ = -1;
	int id_in_ = -1;
	int id_mc_ = -1;
	int id_ma_ = -1;

	@Override
	protected String getTreeName(List objectsList) {
		try{
			// The first row supplies the model name; if the list is empty or the element or
			// attribute has another type, the exception is swallowed and the name is empty.
			SourceBean sb = (SourceBean)objectsList.get(0);
			return (String)sb.getAttribute("mm_name");
		}catch (Exception e) {
			return "";
		}
	}
		
	@Override
	protected void addItems(StringBuffer htmlStream, List items, String initialPath) {
		// Each row's list position serves as its node id, and the id_* fields record these
		// positions for use as parent ids.
		int index = -1;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			
			String name="";
			String itemType = "";
			boolean isInitialPath = false;
			boolean isFinalPath = false;
			boolean bkpi = false;
			int parentId = 0;
			
						
			SourceBean item = (SourceBean)iterator.next();
			// Unboxing these Integer attributes throws NullPointerException if a row lacks one of
			// them.
			int id = (Integer)item.getAttribute("id");
			int area = (Integer)item.getAttribute("id_area");
			int mf = (Integer)item.getAttribute("id_measurement_framework");
			int in = (Integer)item.getAttribute("id_information_need");
			int mc = (Integer)item.getAttribute("id_measurable_concept");
			int ma = (Integer)item.getAttribute("id_measurable_attribute");
			int kpi = (Integer)item.getAttribute("id_kpi");
			index++;
			
			// Example on a fresh instance: rows (id 2), (2, area 9), (2, 9, mf 4), (2, area 10) at
			// indexes 0 to 3 give an "mm" node with parent -1, an "area" node with parent 0, an
			// "mf" node with parent 1, then a second "area" node with parent 0, because area 10 no
			// longer matches area_ 9.
			if( id_ != -1 && id == id_){
				
				if( area_ != -1 && area == area_){
					
					if( mf_ != -1 && mf == mf_){
						
						if( in_ != -1 && in == in_){
							
							if( mc_ != -1 && mc == mc_){
								
								// If all six ids match the remembered ones, nothing is assigned,
								// so the row goes on with an empty name and type and parentId 0.
								if( ma_ != -1 && ma == ma_){
									
								}else{
									// The measurable attribute is the deepest level, so only its
									// nodes carry the final-path flag.
									ma_ = ma;
									id_ma_ = index;
									parentId = id_mc_;
									itemType = "ma";
									name = (String)item.getAttribute("ma_name");
									isFinalPath = true;
								}
								
							}else{
								// Clearing ma_ makes the next row under this new concept open a
								// fresh attribute node, even when its attribute id equals the
								// previous one.
								mc_ = mc;
								ma_ = -1;
								id_mc_ = index;
								parentId = id_in_;
								itemType = "mc";
								name = (String)item.getAttribute("mc_name");
							} 
							
						}else{
							in_ = in;
							mc_ = -1;
							ma_ = -1;
							
							id_in_ = index;						
							parentId = id_mf_;
							itemType = "in";
							name = (String)item.getAttribute("in_name");
						} 
						
					}else{
					
						// A new framework resets the three deeper levels, so their next ids start
						// new nodes under this framework instead of matching ids from the previous
						// framework.
						mf_ = mf;
						in_ = -1;
						mc_ = -1;
						ma_ = -1;
						
						id_mf_ = index;						
						parentId = id_area_;
						itemType = "mf";
						name = (String)item.getAttribute("mf_name");
					} 
					
				}else{
					
					area_ = area;
					mf_ = -1;
					in_ = -1;
					mc_ = -1;
					ma_ = -1;
					
					id_area_ = index;
					
					// Area nodes hang under the node of their model.
					parentId = id_mm_;
					itemType = "area";
					name = (String)item.getAttribute("area_name");
				}
				
			}else{
				
				// A changed model id opens a new root with parentId -1 and the initial-path flag,
				// and clears all five deeper levels.
				id_ = id;
				area_ = -1;
				mf_ = -1;
				in_ = -1;
				mc_ = -1;
				ma_ = -1;
				
				id_mm_ = index;
				
				parentId = -1;
				itemType = "mm";
				name = (String)item.getAttribute("mm_name");
				isInitialPath = true;
			} 
			
			try {
				// The stored type is what getItemParams and getItemParamsDelete later return as
				// "type"; a failed update only prints its stack trace.
				item.updAttribute("itemType", itemType);
			} catch (SourceBeanException e) {
				e.printStackTrace();
			}
			// The KPI flag is set for any row whose id_kpi is not 0.
			bkpi = kpi != 0;
			addItemForJSTree(htmlStream,  item,  index,  parentId,  name,  isInitialPath,  isFinalPath,  bkpi);			
		}
	}

	@Override
	protected String createDetailObjectLink(SourceBean item) {
		HashMap editUrlParMap = new HashMap();
		editUrlParMap.put("PAGE","MeasureModelKPIPage");
		editUrlParMap.put("MODULE", "ListMeasureModelKPIModule");
		editUrlParMap.put("MESSAGE", "DETAIL_SELECT");
		
		// The item parameters use keys other than PAGE, MODULE and MESSAGE, so the three fixed
		// entries stay as set.
		editUrlParMap.putAll(getItemParams(item));
		
		String editUrl = urlBuilder.getUrl(httpRequest,editUrlParMap);
		return editUrl;
	}

	@Override
	protected String createAddObjectLink(SourceBean item) {
		HashMap addUrlParMap = new HashMap();
		addUrlParMap.put("PAGE","MeasureModelKPIPage");
		addUrlParMap.put("MODULE", "ListMeasureModelKPIModule");
		addUrlParMap.put("MESSAGE", "DETAIL_NEW");
		
		addUrlParMap.putAll(getItemParams(item));
		
		String addUrl = urlBuilder.getUrl(httpRequest,addUrlParMap);		
		return addUrl;
	}

	@Override
	protected String createDeleteObjectLink(SourceBean item) {
		HashMap deleteUrlParMap = new HashMap();
		deleteUrlParMap.put("PAGE","MeasureModelKPIPage");
		deleteUrlParMap.put("MODULE", "ListMeasureModelKPIModule");
		deleteUrlParMap.put("MESSAGE", "LIST_DELETE");
		
		deleteUrlParMap.putAll( getItemParamsDelete(item) );
		
		String deleteUrl = urlBuilder.getUrl(httpRequest,deleteUrlParMap);
		return deleteUrl;
	}

	@Override
	protected Map getItemParams(SourceBean item) {
		// The model id goes under "id" here and under "mm" in getItemParamsDelete; the three code
		// attributes are put only when not null, and the KPI is sent by id and name only.
		Map m = new HashMap();
		
		int mm = ((Integer)item.getAttribute("id")).intValue();
		String mm_name = (String)item.getAttribute("mm_name");
												
		int area = ((Integer)item.getAttribute("id_area")).intValue();
		String area_name = (String)item.getAttribute("area_name");
									
		int mf = ((Integer)item.getAttribute("id_measurement_framework")).intValue();
		String mf_name = (String)item.getAttribute("mf_name");
		
		int in = ((Integer)item.getAttribute("id_information_need")).intValue();
		String in_name = (String)item.getAttribute("in_name");
		String in_code = (String)item.getAttribute("in_code");
		
		int mc = ((Integer)item.getAttribute("id_measurable_concept")).intValue();
		String mc_name = (String)item.getAttribute("mc_name");
		String mc_code = (String)item.getAttribute("mc_code");
		
		int ma = ((Integer)item.getAttribute("id_measurable_attribute")).intValue();
		String ma_name = (String)item.getAttribute("ma_name");
		String ma_code = (String)item.getAttribute("ma_code");
		
		int kpi = ((Integer)item.getAttribute("id_kpi")).intValue();
		String kpi_name = (String)item.getAttribute("kpi_name");
		
		String itemType = (String)item.getAttribute("itemType");
		
		m.put("id", mm);
		m.put("mm_name", mm_name);
		m.put("area", area);
		m.put("area_name", area_name);
		m.put("mf", mf);
		m.put("mf_name", mf_name);
		m.put("in", in);
		m.put("in_name", in_name);
		if(in_code!=null) m.put("in_code", in_code);
		
		m.put("mc", mc);
		m.put("mc_name", mc_name);
		if(mc_code!=null) m.put("mc_code", mc_code);
		
		m.put("ma", ma);
		m.put("ma_name", ma_name);
		if(ma_code!=null) m.put("ma_code", ma_code);
		
		m.put("type", itemType);
		
		m.put("kpi", kpi);
		m.put("kpi_name", kpi_name);
		
		return m;
	}

	@Override
	public Map getItemParamsDelete(SourceBean item) {
		// Sends the seven numeric ids and the stored type, with no names or codes.
		Map m = new HashMap();
		
		int mm = ((Integer)item.getAttribute("id")).intValue();
									
		int area = ((Integer)item.getAttribute("id_area")).intValue();
		
		int mf = ((Integer)item.getAttribute("id_measurement_framework")).intValue();
		
		int in = ((Integer)item.getAttribute("id_information_need")).intValue();
		
		int mc = ((Integer)item.getAttribute("id_measurable_concept")).intValue();
		
		int ma = ((Integer)item.getAttribute("id_measurable_attribute")).intValue();
		
		int kpi = ((Integer)item.getAttribute("id_kpi")).intValue();
		
		String itemType = (String)item.getAttribute("itemType");
		
		m.put("mm", mm);
		m.put("area", area);
		m.put("mf", mf);
		m.put("in", in);
		m.put("mc", mc);
		m.put("ma", ma);
		m.put("type", itemType);
		
		m.put("kpi", kpi);
		
		return m;
	}

}
