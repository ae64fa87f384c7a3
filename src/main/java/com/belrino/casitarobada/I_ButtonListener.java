/*
 * Callback with no arguments, run when a button is pressed.
 */
package com.belrino.casitarobada;

interface I_ButtonListener {
	
	public void onButtonPressed ();

}
