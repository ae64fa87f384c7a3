/*
 * Abstract base for one player's seat: it holds the hand, a "casita" pile of stolen cards, and the
 * count of stolen cards, each placed from screen-size percentages chosen by the seat's zone. Calls
 * that add or remove cards only queue them in the *_agregar and *_eliminar lists, and update
 * applies the queues at the start of each render and then re-lays the hand with ordenarCartas. A
 * stolen card flies toward x_robadas/y_robadas, and on arrival it is queued for removal and
 * becomes ultima_carta_robada. The counts kept in cartasPorSumar are added to cartas_robadas only
 * once no stolen card is still in flight.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class Base_Jugador {
	
	/**
	 * The constructor has branches only for TOP, BOT and LEFT, so any other zone, such as
	 * ZONE_RIGHT, leaves x, y, widthZone, x_robadas, y_robadas and both rotations at zero.
	 */
	public static final int ZONE_BOT = 0,ZONE_LEFT = 1,ZONE_TOP = 2,ZONE_RIGHT = 3;
	
	protected List<Carta> lista_cartas = new ArrayList<Carta>();
	/**
	 * Cards queued by agregarCarta; they join lista_cartas and the hand is re-laid on the next
	 * update.
	 */
	protected List<Carta> lista_cartas_agregar = new ArrayList<Carta>();
	/**
	 * Queued removals, which getCantidadCartas already subtracts before update applies them.
	 */
	protected List<Carta> lista_cartas_eliminar = new ArrayList<Carta>();
	/**
	 * Stolen cards still moving to the casita; only renderPrioritario draws them.
	 */
	protected List<Carta> lista_cartas_casita = new ArrayList<Carta>();
	protected List<Carta> lista_cartas_casita_eliminar = new ArrayList<Carta>();
	
	protected int numero_turno = -1;
	protected String nombre_jugador = "Anonimo";
	
	protected Texto cantidad_robadas;
	
	/**
	 * Holds the zone; ordenarCartas spreads BOT and TOP hands along x and the other zones along y.
	 */
	protected int orientacion = 0;
	
	protected int x;
	protected int y;
	protected int widthZone = 0;
	
	protected float scale = 1.0f;
	protected float rotation = 0.0f;
	
	protected float robadasScale = 1.0f;
	protected float robadasRotation = 0.0f;
	
	/**
	 * Frame rectangle that render draws, rotated by robadasRotation about its centre.
	 */
	protected int wMarco;
	protected int hMarco;
	protected int xMarco;
	protected int yMarco;
	
	/**
	 * Outline and count-label size; it keeps 100 until the first stolen card reports its own size.
	 */
	private int width_robadas = 100;
	private int height_robadas = 100;
	
	private ShapeRenderer shape;
	
	private BitmapFont font;
	
	protected int cartas_robadas = 0;
	/**
	 * Stolen cards counted but not yet shown; update moves them into cartas_robadas once
	 * lista_cartas_casita is empty.
	 */
	private int cartasPorSumar = 0;
	
	/**
	 * Card shown on top of the pile, set when a stolen card reaches the casita and cleared by
	 * robarCasita and robarUltimaCartaRobada.
	 */
	protected Carta ultima_carta_robada;
	
	private boolean showCartasRobadasLimits = CONFIG.JUGADOR_SHOW_CARTASROBADAS_LIMITS;
	private boolean showCartasRobadasCantidad = CONFIG.JUGADOR_SHOW_CARTASROBADAS_CANTIDAD;
	
	/**
	 * One extra offset copy of the top card is drawn for each borde_cada stolen cards, spaced
	 * distancia pixels apart.
	 */
	protected int borde_cada = 0;
	
	protected int distancia = 0;
	
	protected Texture img_marco;
	
	protected int x_robadas;
	protected int y_robadas;
	
	protected int carta_alto;
	protected int carta_ancho;
	
	protected I_Game_Controller controller;

	public Base_Jugador(I_Game_Controller controller,int zona,int numero) {
		img_marco = controller.getTexture("BARAJA");
		this.controller = controller;
		orientacion = zona;
		numero_turno = numero;
		
		// Both flags start false, so shape and font stay null. renderCantidadRobadas touches them
		// only under the same flags.
		if (showCartasRobadasLimits){
			shape = new ShapeRenderer();
			shape.setColor(Color.GREEN);
		}
		if (showCartasRobadasCantidad){
			font = new BitmapFont();
			font.setColor(Color.GREEN);
		}
		
		carta_alto = controller.getCardDefaultHeight();
		carta_ancho = controller.getCardDefaultWidth();
		
		// Positions come from the zone's CONFIG values, scaled against screen width for x values
		// and against screen height for y values.
		if (zona == ZONE_TOP){
			x = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_TOP_X);
			y = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_BASE_ZONA_TOP_Y);
			widthZone = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_TOP_WIDTH);
			x_robadas = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_TOP_ROBADAS_X);
			y_robadas = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_BASE_ZONA_TOP_ROBADAS_Y);
			rotation = CONFIG.JUGADOR_BASE_ZONA_TOP_ROT;
			robadasRotation = CONFIG.JUGADOR_BASE_ZONA_TOP_ROBADAS_ROT;
		}else if (zona == ZONE_BOT){
			x = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_BOT_X);
			y = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_BASE_ZONA_BOT_Y);
			widthZone = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_BOT_WIDTH);
			x_robadas = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_BOT_ROBADAS_X);
			y_robadas = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_BASE_ZONA_BOT_ROBADAS_Y);
			rotation = CONFIG.JUGADOR_BASE_ZONA_BOT_ROT;
			robadasRotation = CONFIG.JUGADOR_BASE_ZONA_BOT_ROBADAS_ROT;
		}else if (zona == ZONE_LEFT){
			x = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_LEFT_X);
			y = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_BASE_ZONA_LEFT_Y);
			widthZone = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_LEFT_WIDTH);
			x_robadas = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.JUGADOR_BASE_ZONA_LEFT_ROBADAS_X);
			y_robadas = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_BASE_ZONA_LEFT_ROBADAS_Y);
			rotation = CONFIG.JUGADOR_BASE_ZONA_LEFT_ROT;
			robadasRotation = CONFIG.JUGADOR_BASE_ZONA_LEFT_ROBADAS_ROT;
		}
		// With fewer than three players the hand is shifted left by ELEMENTOS_MOVER, measured
		// against screen width.
		if (controller.getCantidadJugadores() < 3){
			x -= (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.ELEMENTOS_MOVER);
		}
		borde_cada = CONFIG.JUGADOR_BASE_BORDE_CADA;
		// Pixel step between pile copies, for example 720 * 0.5 / 100 = 3.6, truncated to 3 on a
		// 720-pixel-high screen.
		distancia = (int)((controller.getScreenHeight() * CONFIG.JUGADOR_BASE_BORDE_DISTANCIA) / 100);
		
		if (controller.isOnline()){
			int avatarX = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), 2);
			int avatarY = avatarX;
			int width = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), 22);
			int height = width;
			
			if (orientacion == ZONE_TOP){
				//Si es el de arriba lo pego al borde superior sino lo pego al borde inferior
				avatarY = (controller.getScreenHeight() * (100 - 6) / 100) - avatarY - height;
			}
			
			img_avatar = controller.getTexture("AVATAR");
			avatar = new BotonImagen(img_avatar,avatarX,avatarY,width,height);
			
			nombre = new Texto(controller.getDefaultFont(), "HUMANO");
			nombre.setSize(width, controller.getScreenHeight() * 4 / 100);
			// The name sits at the avatar's horizontal centre, 4% of the screen height above its
			// top edge.
			nombre.setPosition(width/2+avatarX,avatarY+height + (controller.getScreenHeight() * 4 / 100));
			nombreWidth = width;
			nombreX = width/2+avatarX;
			nombreY = avatarY+height + (controller.getScreenHeight() * 4 / 100);
			
			//Avatar 2 (AvatarSeleccionado)
			int dif = height * 40 / 100;
			height = height * 60 / 100;
			width = height;
			avatarX += dif/2;
			avatarY += dif/2;
			
			avatarSeleccionado = new BotonImagen(controller.getTexture("AVATAR_12"),avatarX,avatarY,width,height);
		}
	}
	protected Texture img_avatar;
	private BotonImagen avatar;
	private Texto nombre;
	int nombreWidth;
	int nombreX;
	int nombreY;
	private BotonImagen avatarSeleccionado;
	
	/**
	 * The label exists only online; otherwise only nombre_jugador changes.
	 */
	public void setNombre(String nombre){
		nombre_jugador = nombre;
		if (this.nombre != null){
			this.nombre.setText(nombre);
			this.nombre.setWidth(this.avatar.getWidth());
			this.nombre.setPosition(this.avatar.getX() + this.avatar.getWidth()/2, this.nombreY);
		}
	}
	
	/**
	 * The texture key is "AVATAR_" plus the number. avatarSeleccionado exists only online.
	 */
	public void setAvatar(int avatar){
		if (controller.isOnline()){
			this.avatarSeleccionado.setImage(controller.getTexture("AVATAR_"+avatar));
		}
	}
	
	public String getNombre(){
		return nombre_jugador;
	}
	
	public void agregarCarta(Carta carta){
		lista_cartas_agregar.add(carta);
	}
	
	/**
	 * The card counts toward cartasPorSumar at once, but it reaches cartas_robadas only after it
	 * and every other in-flight card have arrived.
	 */
	public void agregarCartaRobada(Carta carta){
		carta.mostrar();
		cartasPorSumar += 1;
		if (carta != null){
			width_robadas = carta.getWidth();
			height_robadas = carta.getHeight();
			carta.setObjetive(x_robadas,y_robadas, new I_Card() {
				@Override
				public void onObjetiveFinished(Carta card) {
					// On arrival the card is queued to leave the in-flight list and becomes the
					// visible top of the pile.
					lista_cartas_casita_eliminar.add(card);
					ultima_carta_robada = card;
				}
			}, robadasRotation, robadasScale);
			lista_cartas_casita.add(carta);
		}
	}
	
	/**
	 * Permite agregar una carta a la casita indicando el delay con que debe aparecer
	 */
	public void agregarCartaRobada(Carta carta, float delay){
		agregarCartaRobada(carta);
		carta.setDelay(delay);
	}
	
	/**
	 * Adds to the pending count without animating a card, and it is credited in the same update as
	 * the in-flight cards.
	 */
	public void agregarCantidadRobadas(int cantidad){
		cartasPorSumar += cantidad;
	}
	
	/**
	 * Returns only the credited count, so pending cartasPorSumar is not taken; for example, with
	 * 12 credited and 3 in flight it returns 12 and the next credit shows 3.
	 */
	public int robarCasita(){
		int robadas = cartas_robadas;
		cartas_robadas = 0;
		cantidad_robadas.setText(""+cartas_robadas);
		ultima_carta_robada = null;
		return robadas;
	}
	
	public void eliminarCarta(Carta carta){
		lista_cartas_eliminar.add(carta);
	}
	
	protected void ordenarCartas(){
		// cada centres the cards in the zone: with widthZone 500, carta_ancho 60 and 3 cards, (500
		// - 180) / 2 gives 160.
		int cada = (lista_cartas.size() > 0) ? (widthZone - (lista_cartas.size() * carta_ancho)) / 2 : 0;
		float ang = 0;
		float paso = 0;
		float bajar = 0;
		// Local step that shadows the field of the same name, so cards overlap by about 30% of
		// their width.
		float distancia = carta_ancho / 1.4f;
		switch (lista_cartas.size()) {
		case 2:
			ang = -10;
			paso = 20;
			break;
		case 3:
			ang = -20;
			paso = 20;
			// For three cards the angles are -20, 0 and 20, and with carta_alto 190, bajar is 1,
			// so the outer cards are offset 20 pixels and the middle one is not; two cards tilt
			// -10 and 10 with no offset, and any other count gets no fan.
			bajar = carta_alto / (paso * 9.5f);
			break;
		default:
			break;
		}
		
		for (int i = 0;i <= lista_cartas.size() - 1;i++){
			if (orientacion == ZONE_BOT || orientacion == ZONE_TOP)
				lista_cartas.get(i).setObjetive((int)(x+cada+((i * distancia) )), (int)(y+Math.abs((ang*bajar))), rotation+ang, scale);
			else
				lista_cartas.get(i).setObjetive((int)(x-Math.abs(ang*bajar)), (int)(y+cada+((i * distancia) )), rotation+ang, scale);
			ang += paso;
		}
	}
	
	public float getRobadasScale(){
		return robadasScale;
	}
	
	/**
	 * Devuelve la ultima carta robada y ademas elimina tambien las demas cartas que estén presentadas en la casita
	 */
	public Carta robarUltimaCartaRobada(){
		Carta c = ultima_carta_robada;
		// Queues every in-flight card for removal too, so the casita is emptied on the next
		// update.
		lista_cartas_casita_eliminar.addAll(lista_cartas_casita);
		ultima_carta_robada = null;
		return c;
	}
	
	public boolean isReady(){
		// True only when no card is moving to the casita and no add or remove is waiting for
		// update.
		return lista_cartas_casita.size() <= 0 && lista_cartas_casita_eliminar.size() <= 0 && lista_cartas_eliminar.size() <= 0 && lista_cartas_agregar.size() <= 0;
	}
	
	public Carta getUltimaCartaRobada(){
		return ultima_carta_robada;
	}
	
	public int getCantidadCartas(){
		// Queued removals are subtracted, but queued additions are not yet counted.
		return lista_cartas.size() - lista_cartas_eliminar.size();
	}
	
	public int getCantidadCartasRobadas(){
		return cartas_robadas;
	}
	
	/**
	 * Additions are applied before removals, so a card added and removed in the same frame ends up
	 * out of the hand.
	 */
	public void update(float delta){
		if (lista_cartas_agregar.size() > 0){
			lista_cartas.addAll(lista_cartas_agregar);
			lista_cartas_agregar.clear();
			ordenarCartas();
		}
		if (lista_cartas_eliminar.size() > 0){
			lista_cartas.removeAll(lista_cartas_eliminar);
			lista_cartas_eliminar.clear();
			ordenarCartas();
		}
		if (lista_cartas_casita_eliminar.size() > 0){
			lista_cartas_casita.removeAll(lista_cartas_casita_eliminar);
			lista_cartas_casita_eliminar.clear();
		}
		if (lista_cartas_casita.size() == 0 && cartasPorSumar > 0){
			cartas_robadas += cartasPorSumar;
			cantidad_robadas.setText(""+cartas_robadas);
			cartasPorSumar = 0;
		}
	}

	public void render(Batch batch, float delta){
		update(delta);
//		Marco
		batch.draw(img_marco, xMarco, yMarco, wMarco/2, hMarco/2, wMarco, hMarco, 1f, 1f, robadasRotation, 0, 0, img_marco.getWidth(), img_marco.getHeight(),false,false);
		
		if (ultima_carta_robada != null){
			ultima_carta_robada.render(batch, delta);
			
			//Verifica si tiene que dibujar cartas en el marco de la baraja
			float cant = ((float)getCantidadCartasRobadas() / borde_cada);
			// Float division so the copies start only from borde_cada cards; for 17 cards with
			// borde_cada 8, 17 / 8 = 2, so i runs 0 to 2 and draws copies at offsets 0, d and 2d.
			if (cant >= 1){
				
				for (int i = 0;i <= getCantidadCartasRobadas() /borde_cada;i++){
					ultima_carta_robada.render(batch, delta,distancia * (i),distancia * (i));
				}
			}
		}
		for (int i = 0;i <= lista_cartas.size() - 1;i++){
			lista_cartas.get(i).render(batch, delta);
		}
		renderCantidadRobadas(batch, delta);
	}
	
	protected void renderCantidadRobadas(Batch batch, float delta){
		if (showCartasRobadasLimits){
			// The batch is ended while the ShapeRenderer draws and begun again afterwards, because
			// libGDX cannot have both active at once.
			batch.end();
				shape.begin(ShapeRenderer.ShapeType.Line);
				shape.rect(x_robadas, y_robadas,width_robadas, height_robadas);
				shape.end();
			batch.begin();
		}
		if (showCartasRobadasCantidad){
			font.draw(batch, ""+cartas_robadas, x_robadas+width_robadas / 2, y_robadas + height_robadas / 2);
		}
		cantidad_robadas.render(batch);
	}
	
	protected void renderCartasTiradas(Batch batch, float delta){}
	
	public void renderPrioritario(Batch batch, float delta){
		// Draws the in-flight stolen cards and, online, the avatar, the selected avatar and the
		// name.
		for (int i = 0;i <= lista_cartas_casita.size() - 1;i++){
			lista_cartas_casita.get(i).render(batch, delta);
		}
		if (controller.isOnline()){
			avatar.render(batch, delta);
			avatarSeleccionado.render(batch, delta);
			nombre.render(batch);
		}
	}
}
