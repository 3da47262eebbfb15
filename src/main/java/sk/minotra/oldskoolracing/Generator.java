/*
 * Draws bounded non-negative random integers from one shared Random instance.
 */
package sk.minotra.oldskoolracing;

import java.util.Random;

public class Generator {
	final static  Random randGenerator = new Random();
	
	final static int getRandomUInt(int maxValue)
	{
		// The result lies in 0 to maxValue-1.
		int result = maxValue == 1 ? 0 : Math.abs(randGenerator.nextInt()%maxValue);		
		return result;
	}
}
