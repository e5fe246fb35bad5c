/*
 * Renders a text report comparing two sets of FieldTO descriptors. Callers fill bound and the two
 * remaining sets, and call setOriginalSource and setOriginalTarget so print can look up each bound
 * field by name on both sides. Every bound name must be present in both maps. Matched fields show
 * type and name on each side of an arrow, with X in the arrow when the types differ. Leftover
 * fields follow, two per line.
 */
package com.dorrotec.integrator.client;

import com.dorrotec.integrator.util.to.FieldTO;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FieldTOCompare {

	public Set<FieldTO> bound;
	
	public Set<FieldTO> remainingSource;
	
	public Set<FieldTO> remainingTarget;
	
	/**
	 * Keyed by field name in a TreeMap; when a name repeats, the last FieldTO put is kept.
	 */
	public Map<String, FieldTO> originalSource = new TreeMap<String, FieldTO>();
	
	public Map<String, FieldTO> originalTarget = new TreeMap<String, FieldTO>();
	
	public void setOriginalSource(Set<FieldTO> source) {
		for (Iterator iterator = source.iterator(); iterator.hasNext();) {
			FieldTO fieldTO = (FieldTO) iterator.next();
			this.originalSource.put(fieldTO.getName(), fieldTO);
		}
	}
	
	public void setOriginalTarget (Set<FieldTO> target) {
		for (Iterator iterator = target.iterator(); iterator.hasNext();) {
			FieldTO fieldTO = (FieldTO) iterator.next();
			this.originalTarget.put(fieldTO.getName(), fieldTO);
		}
	}
	
	public String print(){
		int maxLenght = 0;
		maxLenght = getMaxLenght(maxLenght, bound);
		maxLenght = getMaxLenght(maxLenght, remainingSource);
		maxLenght = getMaxLenght(maxLenght, remainingTarget);
		
		String s = "";
		for (Iterator<FieldTO> iterator = bound.iterator(); iterator.hasNext();) {
			
			String errorMarker = "-";
			FieldTO b = iterator.next();
			FieldTO source = originalSource.get(b.getName());
			FieldTO target = originalTarget.get(b.getName());
			
			// Types are compared with equals: differing types give --X-->, equal ones give ----->.
			if(!source.getType().equals(target.getType())){
				errorMarker = "X";
			}
			
			// Matched rows read type : name on the left and name : type on the right, mirrored
			// around the arrow.
			String left = source.getType().getName()+" : "+source.getName();
			left = ReportUtils.fillText(left, maxLenght, ReportUtils.Alinhamento.DIREITA, " ");
			
			String right = target.getName()+" : "+target.getType().getName();
			right = ReportUtils.fillText(right, maxLenght, ReportUtils.Alinhamento.ESQUERDA, " ");
			
			s += left + " --"+errorMarker+"--> " + right + "\n";
		}
		
		Iterator<FieldTO> itSource = remainingSource.iterator();
		Iterator<FieldTO> itTarget = remainingTarget.iterator();
		
		while(itSource.hasNext() || itTarget.hasNext()){
			String source = "";
			String target = "";
			if(itSource.hasNext()){
				FieldTO fieldTO = itSource.next();
				source = fieldTO.toString();
				source = ReportUtils.fillText(source, maxLenght, ReportUtils.Alinhamento.DIREITA, " ");
			}else{
				source = ReportUtils.fillText("", maxLenght, ReportUtils.Alinhamento.DIREITA, " ");
			}
			
			if(itTarget.hasNext()){
				FieldTO fieldTO = itTarget.next();
				target = fieldTO.toString();
				target = ReportUtils.fillText(target, maxLenght, ReportUtils.Alinhamento.ESQUERDA, " ");
			}
			
			s += source + "        " + target + "\n";
		}
		
		return s;
	}
	
	/**
	 * Width is measured on toString, the same text printed for leftover fields.
	 */
	private int getMaxLenght(int maxLenght, Set<FieldTO> set) {
		
		for (Iterator<FieldTO> iterator = set.iterator(); iterator.hasNext();) {
			FieldTO s = iterator.next();
			if(s.toString().length() > maxLenght){
				maxLenght = s.toString().length();
			}
		}
		
		return maxLenght;
	}
	
}
