/*
 * Callback run with the Carta that has finished moving to its target.
 */
package com.belrino.casitarobada;

interface I_Card {
	
	public void onObjetiveFinished (Carta card);

}
