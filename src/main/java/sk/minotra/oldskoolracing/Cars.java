/*
 * Builds a fixed table of five car types, each with dots values and game values; constructing Cars
 * replaces the static cartypes array, so it must run before cartypes is read.
 */
package sk.minotra.oldskoolracing;

public class Cars {
 
	public static Car[] cartypes;
	public static class Car {
		public int ID, dotsContr, dotsAcc, dotsSpeed, gameContr, gameAcc, gameSpeed;
		public Car(int ID, int dcon, int dacc, int dspeed, int gcon, int gacc, int gspeed)	{
			this.ID = ID;
			
			this.dotsContr = dcon;
			this.dotsAcc = dacc;
			this.dotsSpeed = dspeed;
			
			this.gameContr = gcon;
			this.gameAcc = gacc;
			this.gameSpeed = gspeed;
		}	
	}
	
	public Cars(){
		cartypes = new Car[5];		
						
		// Speed scales with tile size: a 60-pixel tile gives 60*9/30 = 18 for types 0 to 2, and
		// 60*8/30 = 16 for types 3 and 4.
		int iTopSpeed = Resources.iTileSize*9/30;		
		
		cartypes[0] = new Car(0, 1, 1, 4, 4, 6, iTopSpeed); 
		cartypes[1] = new Car(1, 1, 2, 3, 4, 4, iTopSpeed);
		cartypes[2] = new Car(2, 2, 1, 3, 3, 6, iTopSpeed);
		cartypes[3] = new Car(3, 2, 3, 1, 3, 2, Resources.iTileSize*8/30);
		cartypes[4] = new Car(4, 3, 2, 1, 1, 4, Resources.iTileSize*8/30); 	
		
	}
}
