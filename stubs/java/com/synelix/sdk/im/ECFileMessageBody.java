/* Stand-in for the IM SDK's file body: name, extension, local and remote place, length, download state. */
package com.synelix.sdk.im;

public class ECFileMessageBody extends ECMessageBody {
	private String fileName;
	private String fileExt;
	private String localUrl;
	private String remoteUrl;
	private long length;
	private boolean chunk;
	private boolean downloaded;

	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public void setFileExt(String fileExt) { this.fileExt = fileExt; }
	public String getLocalUrl() { return localUrl; }
	public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
	public String getRemoteUrl() { return remoteUrl; }
	public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
	public long getLength() { return length; }
	public void setLength(long length) { this.length = length; }
	public boolean isChunk() { return chunk; }
	public void setChunk(boolean chunk) { this.chunk = chunk; }
	public boolean isDownloaded() { return downloaded; }
	public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
}
