/*
 * Shows a ResultModel in the result table: column 0 the head, 1 the part of speech, 2 the meaning.
 */
package jp.norletor.cecilcat.mdic.view;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ResultLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		ResultModel rm = (ResultModel) element;
		switch(columnIndex){
		case 0:
			return rm.getHead();
		case 1:
			return rm.getPos();
		case 2:
			return rm.getMean();
		default:
			return null;
		}
	}
}
