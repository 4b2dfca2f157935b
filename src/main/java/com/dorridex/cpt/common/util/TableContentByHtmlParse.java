/*
 * Fetches an HTML page with the Jericho parser and turns tables into VedioInfo lists. A table is
 * used only when its opening tag declares row and col counts. Cells are read through
 * getTableContent. Column zero gives the id, and other columns give a name from the link text and
 * a URL from the href value.
 */
package com.dorridex.cpt.common.util;

import au.id.jericho.lib.html.Element;
import au.id.jericho.lib.html.Source;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取网页指定table相应的数据
 */
public class TableContentByHtmlParse {
	String tableHtml ;
/**
 * Returns null when row or column lies beyond the tr or td elements found.
 */
public Element getTableContent(Element table, int row, int column) {  
		Element content = null; 
		List<Element> trs = table.findAllElements( "tr" );  
		//判断行号的合法性
		if(row <trs.size()){
			List<Element> tds = trs.get(row).findAllElements( "td" );
			//判断列号的合法性
			if(column< tds.size()){
				content = tds.get(column); 
			}
			
		}
		return content; 
	}

public List<VedioInfo> test (String url_table){
	List<VedioInfo> listTable=new ArrayList<VedioInfo>();
	Source source = null;
	try {
		source = new Source(new URL(url_table));
	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	if(source == null){
		// A malformed URL or failed fetch yields an empty list.
		return listTable;
	}
	List<Element> tables = source.findAllElements( "table" );
	VedioInfo vedioInfo=null;
	for(Element table :tables ){
		tableHtml ="";
		tableHtml = table.toString();
		
		// For <table row="3" col="2">: row=7, col=15, >=22; substrings (11,14) and (19,22) give
		// "3" and "2" once quotes are stripped.
		int location_row=tableHtml.indexOf("row");
		int location_col=tableHtml.indexOf("col");
		int location_jiankuohao=tableHtml.indexOf(">");
				
		if(location_row<0 || location_row+5>location_col || location_col+4>location_jiankuohao){
			continue;
		}
		int row;
		int col;
		try{
			row=Integer.valueOf(replaceString(tableHtml.substring(location_row +4, location_col-1)));
			col=Integer.valueOf(replaceString(tableHtml.substring(location_col +4, location_jiankuohao)));
		}catch(NumberFormatException e){
			continue;
		}
		
		// One VedioInfo per declared row, added even when its cells are missing.
		for(int i=0;i<row;i++){
			vedioInfo=new VedioInfo();

			for( int j=0;j<col;j++){						
				Element TContent = new TableContentByHtmlParse().getTableContent(table, i, j); 

				if(TContent != null){  

					String str = TContent.getContent().toString(); 
				
					
					if(j==0){
						vedioInfo.setId(Integer.valueOf(str));
					}else{
						
						// Name is the text between the first ">" and "</a>", URL runs from href's
						// value to "title"; later columns overwrite earlier ones.
						str=str.substring(str.indexOf("<td>")+4, str.length());
						
						int a1=str.indexOf(">");
						int a2=str.indexOf("</a>");
					
						vedioInfo.setName(replaceString(str.substring(a1+1, a2)));
						int b1=str.indexOf("href");
						int b2=str.indexOf("title");
						
					vedioInfo.setUrl(replaceString(str.substring(b1+6, b2)));

					}
					
				}  
			}
			listTable.add(vedioInfo);
		
		}
	}
	return listTable;
	
	
}
public String replaceString(String str){
	
	str=str.replaceAll(" ", "");
	str =str.replaceAll("\"", "");
	return str;

	
}
}
