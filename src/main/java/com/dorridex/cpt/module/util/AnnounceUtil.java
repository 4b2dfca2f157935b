/*
 * Fetches home-screen content from the SOAP web service and maps it into beans: the "Focus"
 * service's getTop5Focus reply becomes TbFocus items, and the "Announce" service's paged
 * getAnnounceForList reply becomes TbAnnounce items. Both methods take the same path: build a
 * SoapWebServiceUtil, cast its response to a SoapObject, log it, then turn each child property
 * into one bean. Calls share no state.
 */
package com.dorridex.cpt.module.util;

import android.util.Log;

import com.dorridex.cpt.bean.TbAnnounce;
import com.dorridex.cpt.bean.TbFocus;
import com.dorridex.cpt.entity.Paging;
import com.dorridex.cpt.net.SoapWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class AnnounceUtil {
	private static final String TAG = "AnnounceUtil";

	public static List<TbFocus> getTop5Focus() throws Exception {
        SoapWebServiceUtil announceSoap = new SoapWebServiceUtil("Focus", "getTop5Focus", null);
        SoapObject soapObject = (SoapObject)announceSoap.getRespondData();
        Log.i(TAG, soapObject.toString());
        List<TbFocus> tbFocusList = new ArrayList<TbFocus>();
    	// The list size follows the reply, because each child property becomes one TbFocus and no
    	// limit is applied here.
    	for (int i = 0; i < soapObject.getPropertyCount(); i++) {
    		SoapObject focusObject = (SoapObject)soapObject.getProperty(i);
    		TbFocus tbFocus = new TbFocus();
            tbFocus.setFocusDescrition(focusObject.getPropertyAsString("focusDescrition"));
            tbFocus.setFocusUrl(focusObject.getPropertyAsString("focusUrl"));
            tbFocus.setFocusLink(focusObject.getPropertyAsString("focusLink"));
            tbFocusList.add(tbFocus);
    	}
		return tbFocusList;
	}
	
    public static List<TbAnnounce> getAnnounceForList(Paging p) throws Exception {
    	List<TbAnnounce> announceList = new ArrayList<TbAnnounce>();
        HashMap params = new HashMap();
        // Paging maps to the service's parameter names: the count becomes maxresult and the page
        // becomes currentpage.
        params.put("maxresult", p.getCount());
        params.put("currentpage", p.getPage());
        SoapWebServiceUtil announceSoap = new SoapWebServiceUtil("Announce", "getAnnounceForList", params);
        SoapObject soapObject = (SoapObject)announceSoap.getRespondData();
        Log.i(TAG, soapObject.toString());
    	for (int i = 0; i < soapObject.getPropertyCount(); i++) {
    		TbAnnounce tbAnnounce = new TbAnnounce();
            // A child that is not a SoapObject throws ClassCastException, and that exception
            // reaches the caller.
            SoapObject childSoapObject = (SoapObject)soapObject.getProperty(i);
            tbAnnounce.setAnnounceIcon(childSoapObject.getPropertyAsString("announceIcon"));
            tbAnnounce.setAnnounceTitle(childSoapObject.getPropertyAsString("announceTitle"));
            tbAnnounce.setAnnounceDescription(childSoapObject.getPropertyAsString("announceDescription"));
            tbAnnounce.setAnnounceLink(childSoapObject.getPropertyAsString("announceLink"));
            announceList.add(tbAnnounce);
    	}
    	
		return announceList;
	}
}
