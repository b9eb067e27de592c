/*
 * Searches the user dictionary "index.xml" by meaning: UserSet reads every entry (an empty prefix
 * keeps all with a head), and those whose mean is empty or does not contain the keyword are
 * dropped, as DataSetJ does for "szilva.xml".
 */
package jp.norletor.cecilcat.mdic.view;

import java.util.Iterator;

public class UserSetJ extends UserSet {

	public void readIndex(String keyword){
		super.readIndex("");
		Iterator it = getItems().iterator();
		while(it.hasNext()){
			ResultModel rm = (ResultModel) it.next();
			if(rm.getMean() == null || !rm.getMean().contains(keyword)){
				it.remove();
			}
		}
	}
}
