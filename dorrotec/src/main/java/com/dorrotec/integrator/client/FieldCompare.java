/*
 * Renders a text report comparing two sets of field names. First each name in bound appears as
 * name ----> name; then the leftover source and target names follow side by side, one pair per
 * line. All three public sets must be assigned before print. The column width is the longest name
 * across the three sets.
 */
package com.dorrotec.integrator.client;

import java.util.Iterator;
import java.util.Set;

public class FieldCompare {

	public Set<String> bound;
	
	public Set<String> remainingSource;
	
	public Set<String> remainingTarget;
	
	public String print(){
		int maxLenght = 0;
		maxLenght = getMaxLenght(maxLenght, bound);
		maxLenght = getMaxLenght(maxLenght, remainingSource);
		maxLenght = getMaxLenght(maxLenght, remainingTarget);
		
		String s = "";
		for (Iterator<String> iterator = bound.iterator(); iterator.hasNext();) {
			String b = iterator.next();
			String left = ReportUtils.fillText(b, maxLenght, ReportUtils.Alinhamento.DIREITA, " ");
			
			String right = ReportUtils.fillText(b, maxLenght, ReportUtils.Alinhamento.ESQUERDA, " ");
			
			s += left + " ----> " + right + "\n";
		}
		
		Iterator<String> itSource = remainingSource.iterator();
		Iterator<String> itTarget = remainingTarget.iterator();
		
		// Runs until both leftover sets are used up. With source {a, b, c} and target {x}, the
		// first row pairs a with x, and the rows for b and c have a blank target. A blank source
		// cell is still filled to width, so target names stay aligned.
		while(itSource.hasNext() || itTarget.hasNext()){
			String source = "";
			String target = "";
			if(itSource.hasNext()){
				source = itSource.next();
				source = ReportUtils.fillText(source, maxLenght, ReportUtils.Alinhamento.DIREITA, " ");
			}else{
				source = ReportUtils.fillText("", maxLenght, ReportUtils.Alinhamento.DIREITA, " ");
			}
			
			if(itTarget.hasNext()){
				target = itTarget.next();
				target = ReportUtils.fillText(target, maxLenght, ReportUtils.Alinhamento.ESQUERDA, " ");
			}
			
			s += source + "       " + target + "\n";
		}
		
		return s;
	}
	
	private int getMaxLenght(int maxLenght, Set<String> set) {
		
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String s = (String) iterator.next();
			if(s.length() > maxLenght){
				maxLenght = s.length();
			}
		}
		
		return maxLenght;
	}
	
}
