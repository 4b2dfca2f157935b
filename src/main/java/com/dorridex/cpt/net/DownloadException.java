/*
 * Download failure exception that keeps its own message text and reports it behind a fixed prefix
 * from both getMessage and toString.
 */
package com.dorridex.cpt.net;

/**
 * @Discription 异常处理类
 */
public class DownloadException extends Exception {

	/**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = 7320883869137004337L;
	

	/**
	 * 下载失败 ! 原因为 
	 */
	private static final String ERR_TIP = "下载失败 ! 原因为 ";

	private String mesg;

	public DownloadException() {
	}
	

	public DownloadException(String mesg){
		this.mesg=mesg;
	}
	
	public DownloadException(Exception e){
		this.mesg=e.getMessage();
	}

	
	/**
	 * 覆盖异常，添加更详细信息
	 */
	@Override
	public String getMessage() {
		// A null mesg, as left by the no-argument constructor, is joined as the text "null".
		return ERR_TIP+mesg;
	}
	
	@Override
	public String toString(){
		return getMessage();
	}
}
