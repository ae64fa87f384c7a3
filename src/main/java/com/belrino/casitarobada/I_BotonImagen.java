/*
 * Callback that receives the BotonImagen that was pressed.
 */
package com.belrino.casitarobada;

interface I_BotonImagen {
	
	public void buttonPressed (BotonImagen boton);

}
