package sk.minotra.oldskoolracing;

//Simple jedna trieda, v ktorej budu metody zdielane viacerymi triedami
public class Common {
	// x value, bar max value, stretch bar value
	static final int barValue(int val, int barMax, int barStretch){
		//a * b / c ... bar percentage method 
		return ((((val<<8)<<8)/(barMax<<8))*(barStretch<<8)>>8)>>8;
	}	
}
