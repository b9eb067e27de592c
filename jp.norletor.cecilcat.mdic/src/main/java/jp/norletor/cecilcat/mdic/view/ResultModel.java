/*
 * Holds one dictionary entry's head, part-of-speech and meaning strings; each stays null until its
 * setter is called.
 */
package jp.norletor.cecilcat.mdic.view;

public class ResultModel {

	
	private String head = null;
	private String pos = null;
	private String mean = null;
	
	public String getHead() {
		return head;
	}

	public String getPos() {
		return pos;
	}

	public String getMean() {
		return mean;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

}
