/*
 * The human player, whose hand is dealt face up and can be dragged by touch. touchDown picks the
 * topmost card under the finger, touchMove moves it and shrinks it toward the table scale as it
 * rises, and touchUp plays it through the controller or sends it back to the hand through
 * ordenarCartas. marcado is the state that these steps and render share.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.g2d.Batch;

public class Jugador extends Base_Jugador {
	
	//Valores para saber si toque una carta
	private float x_marca;
	private float y_marca;
	/**
	 * Index into lista_cartas of the card being dragged, or -1 when none is.
	 */
	private int marcado = -1;
	
	/**
	 * How much smaller a card must become to reach the table scale.
	 */
	private float diferenciaDeEscala = 0;

	public Jugador(I_Game_Controller controller, int orientacion, int turno) {
		super(controller, orientacion, turno);
		
		int hCarta = (int) (Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_HUM_CARTAS_MANO_HEIGHT));
		scale = Utilidades.getSizeDiferent(controller.getCardDefaultHeight(), hCarta);
		int wCarta = (int) (controller.getCardDefaultWidth() * scale);
		
		int hRobadas = (int) (Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_HUM_CARTAS_CASITA_HEIGHT));
		robadasScale = Utilidades.getSizeDiferent(controller.getCardDefaultHeight(), hRobadas);
		int wRobadas = (int) (controller.getCardDefaultWidth() * robadasScale);
		
		carta_ancho = wCarta;
		carta_alto = hCarta;
		// Frame is 130% of a stolen card and centred on it: a 40 px card gets a 52 px frame
		// shifted back by 6.
		hMarco = (int) (Utilidades.getPorcentualSize(hRobadas, 130));
		wMarco = (int) (Utilidades.getPorcentualSize(wRobadas, 130));
		xMarco = x_robadas + ((controller.getCardDefaultWidth() - wRobadas) / 2) - ((wMarco - wRobadas) / 2);
		yMarco = y_robadas + ((controller.getCardDefaultHeight() - hRobadas) / 2) - (hMarco - hRobadas) / 2;
		
		cantidad_robadas = new Texto(controller.getDefaultFont(), "" + cartas_robadas);
		cantidad_robadas.setPosition(x_robadas + wRobadas / 2, y_robadas + hRobadas / 2);
		cantidad_robadas.setSize(hRobadas, hRobadas / 3);
		cantidad_robadas.setOrigin(x_robadas + wRobadas / 2, y_robadas + hRobadas / 2);
		cantidad_robadas.centrar();
		
		diferenciaDeEscala = scale - controller.getMesaScale();
		
	}
	
	@Override
	public void agregarCarta(Carta carta) {
		
		super.agregarCarta(carta);
		
		carta.mostrar();
		
	}
	
	public boolean touchDown(float screenX, float screenY) {

		// Scans from the last card, which is drawn on top, so the visible card under the finger
		// wins; the grab offset keeps the card from jumping to the finger.
		for (int i=lista_cartas.size()-1; i >= 0; i--) {
			
			if (lista_cartas.get(i).isTouched(screenX, screenY)) {
				
				marcado = i;
				x_marca = screenX - lista_cartas.get(i).getX();
				y_marca = screenY - lista_cartas.get(i).getY();
				
				lista_cartas.get(i).cancelObjetive();
				lista_cartas.get(i).setRotationObjetive(0);
				
				break;
				
			}
			
		}
		
		return false;
	}
	
	@Override
	protected void ordenarCartas () {

		int porVaciar = 0;
		
		if (lista_cartas.size() > 0) {
			 
			// Half of the zone width left after cards of full width, used to centre the hand.
			porVaciar = (( widthZone - (carta_ancho * lista_cartas.size()) ) / 2);
			
		}
		
		float rot_seguir = 0;
		float cambio_rot = 0;
		float y_seguir_cada = 0;
		float x_seguir_cada = carta_ancho/1.4f;
		
		switch (lista_cartas.size()) {
		
		case 2:
			
			rot_seguir = -10;
			cambio_rot = 20;
			
			break;
			
		case 3:
			
			rot_seguir = -20;
			cambio_rot = 20;
			// With three cards the rotations are -20, 0 and 20; the outer ones drop by
			// 20*carta_alto/190, about 10 px for a 95 px card. Two cards only tilt ±10, and other
			// counts stay flat.
			y_seguir_cada = carta_alto / (9.5f * cambio_rot);
			
			break;
		
		}
		
		for (int i=0; i <= lista_cartas.size()-1;i++) {
			
			if (i != marcado) {
				
				lista_cartas.get(i).setObjetive(
					(int)(x + porVaciar + (i * x_seguir_cada)), (int)(y - Math.abs(rot_seguir * y_seguir_cada)), rotation-rot_seguir, scale);
				
				rot_seguir = rot_seguir + cambio_rot;
				
			} else {
				
				// The dragged card keeps its slot: its rotation step is still taken, so the rest
				// do not shift.
				rot_seguir = rot_seguir + cambio_rot;
				
			}
			
		}
		
	}
	
	public boolean touchMove(float screenX, float screenY) {
		
		if (marcado != -1) {
			
			float newX = screenX - x_marca;
			float newY = screenY - y_marca;
			
			lista_cartas.get(marcado).setPosition(newX, newY);
			
			int yCarta = (int) lista_cartas.get(marcado).getY();
			
			int max = (int) (controller.getScreenHeight() / 2.8f);
			int min = y;
			
			// Shrinks with height above the player: scale 1.0, table 0.6, max 171 and a card 85 px
			// up give 1 - 85*0.4/171 ≈ 0.80, clamped between the hand and table scales.
			float newScale = scale - ((yCarta - min) * diferenciaDeEscala)/max;
			
			if (newScale > scale) {
				
				newScale = scale;
				
			}
			
			if (newScale < scale - diferenciaDeEscala) {
				
				newScale = scale - diferenciaDeEscala;
				
			}
			
			lista_cartas.get(marcado).setScale(newScale);
			
		}
		
		return false;
	}
	
	public boolean touchUp (float x, float y) {
		
		if (marcado != -1) {
			
			// The card is played only when the controller is enabled, it is this player's turn and
			// tirarCarta accepts the drop; then the hand is not rearranged here.
			if (controller.isHabilitado() && controller.getTurnoActual() == numero_turno) {
				
				//Verificar si la carta es sobre la mesa.
				if (controller.tirarCarta(this, lista_cartas.get(marcado))) {
					
					marcado = -1;
					
					return true;
					
				}
				
			}
			
			// Any other drop releases the card and rearranges the hand so it slides back.
			marcado = -1;
			ordenarCartas();
			
		}
		
		return false;
	}
	
	@Override
	public void render (Batch batch, float delta) {
		
		update(delta);
		
		batch.draw(img_marco, xMarco, yMarco, wMarco, hMarco);
		
		int i=0;
		
		if (ultima_carta_robada != null) {
			
			ultima_carta_robada.render(batch, delta);
			
			// Adds offset copies of the last stolen card, one per borde_cada cards plus one; with
			// borde_cada 5 and 12 cards, i runs 0, 1 and 2.
			if (getCantidadCartasRobadas() / (float) borde_cada >= 1) {
				
				for (i=0; i <= getCantidadCartasRobadas() / borde_cada;i++) {
					
					ultima_carta_robada.render(batch, delta, distancia*i, distancia*i);
					
				}
				
			}
			
		}
		
		for (i=0; i <= lista_cartas.size()-1; i++) {
			
			if (i != marcado)
				lista_cartas.get(i).render(batch, delta);
			
		}
		
		// The dragged card is drawn last so it stays above the rest of the hand.
		if (marcado != -1) {
			
			lista_cartas.get(marcado).render(batch, delta);
			
		}
		
		renderCantidadRobadas(batch, delta);
		
	}

}
