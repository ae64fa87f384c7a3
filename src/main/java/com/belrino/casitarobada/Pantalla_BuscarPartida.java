package com.belrino.casitarobada;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Connects to the server, answers its handshake messages, and switches to the online game screen
 * when the server sends LISTOS.
 */
public class Pantalla_BuscarPartida extends Pantalla {

	/* SPRITES */
	private Fondo obj_fondo;
	private BotonImagen logo, atras;

	private Texto texto;

	/* THREADS */
	private volatile Thread hilo_lectura;
	private volatile boolean leyendo = false; // Indica si se debe continuar o no el
										// hilo.
	private volatile boolean irAJuego = false; // Indica si se pasa a la pantalla de
										// juego; en ese caso no se desconecta.
	private boolean sonido = true;

	/* SOUNDS */
	public Sound sonido_botonPulsado;

	/* GRAPHICS */
	public Texture img_fondo, img_logo, img_volver;
	public BitmapFont font;

	///// CONSTRUCTOR /////
	public Pantalla_BuscarPartida(CasitaRobada game) {
		super(game);
	}

	///// PUBLIC METHODS /////
	@Override
	/**
	 * Entra en la escena.
	 */
	public void show() {
		super.show();

		sonido = Boolean.parseBoolean(Preferencias.getPreference("sonido", "true"));
		// Reset on every show, so leaving without a match disconnects again.
		irAJuego = false;

		if (sonido) {
			sonido_botonPulsado = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/BotonPulsado.wav", Files.FileType.Internal));
		}

		cargarImagenes();
		crearObjetos();
		// Must run after crearObjetos, because the connection thread writes to texto.
		conectar();
	}

	public void reproducir(Sound sound) {
		if (sonido) {
			sound.play();
		}
	}

	@Override
	/**
	 * Sale de la escena.
	 */
	public void hide() {
		super.hide();

		img_fondo.dispose();
		img_logo.dispose();
		img_volver.dispose();

		font.dispose();

		if (sonido) {
			sonido_botonPulsado.dispose();
		}

		leyendo = false;

		// interrupt wakes the 50 ms sleep and join waits for the loop to exit. If this thread is
		// interrupted during join, the exception is swallowed and hilo_lectura is kept.
		if (hilo_lectura != null && hilo_lectura.isAlive()) {
			try {
				hilo_lectura.interrupt();
				hilo_lectura.join();
				hilo_lectura = null;
			} catch (InterruptedException e) {

			}
		}

		// The connection stays open only when LISTOS led to the game screen.
		if (!irAJuego) {
			Conexion.disconnect();
		}
	}

	///// PRIVATE METHODS /////
	/**
	 * Crea las imagenes que se usaran en todos los menues.
	 */
	private void cargarImagenes() {
		img_fondo = new Texture("fondo1_menu.png");
		img_fondo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		img_logo = new Texture("logo.png");
		img_logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		img_volver = new Texture("boton_volver.png");
		img_volver.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	/**
	 * Crea todos los objetos de la pantalla.
	 */
	private void crearObjetos() {
		font = new BitmapFont(Gdx.files.internal("font/font1.fnt"));
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setUseIntegerPositions(false);

		// Creamos el fondo del menu.
		obj_fondo = new Fondo(this, img_fondo, Fondo.MODE_REPEAT_Y);

		// Creamos el logo del juego.
		int height = (int) Utilidades.getPorcentualSize(getScreenHeight(), 23);
		int width = (int) (img_logo.getWidth() * Utilidades.getSizeDiferent(img_logo.getHeight(), height));

		int x = (getScreenWidth() / 2) - (width / 2);
		int y = getScreenHeight() * 65 / 100;

		logo = new BotonImagen(img_logo, x, y, width, height);

		texto = new Texto(font, "Conectando con el servidor...");
		texto.setPosition((getScreenWidth() / 2), (getScreenHeight() / 2));
		texto.setSize((getScreenWidth() * 65 / 100), (getScreenHeight() * 30 / 100));

		/*
		 * Creamos el botón para volver al menu.
		 */
		int espacio = (int) ((getScreenHeight() * 4 / 100f));
		height = getScreenHeight() * 16 / 100;
		width = height;

		x = (getScreenWidth() - width) - espacio;
		y = espacio;

		atras = new BotonImagen(img_volver, x, y, width, height);
		atras.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				reproducir(sonido_botonPulsado);
				cerrarPantalla();
			}
		});
	}

	/**
	 * Se conecta con el servidor e inicia un hilo que se encarga de leer todos
	 * los mensahes enviados por el servidor.
	 */
	private void conectar() {
		// Connecting runs off the render thread so show returns at once. On failure no reader
		// thread is started and only the message is shown. hide clears leyendo, so a connection
		// made after the screen was left is closed again.
		leyendo = true;
		new Thread() {

			@Override
			public void run() {
				if (Conexion.connectToServer()) {
					if (!leyendo) {
						Conexion.disconnect();
						return;
					}
					texto.setText("Conectado al servidor.");
					crearHiloEscucha();
				} else {
					texto.setText("No se pudo conectar al servidor.");
				}
			}
		}.start();
	}

	/**
	 * Crea y ejecuta un hilo de lectura.
	 */
	private void crearHiloEscucha() {
		hilo_lectura = new Thread() {

			@Override
			public void run() {
				// Polls every 50 ms while no message is waiting. Any exception, including the
				// interrupt from hide, sets leyendo to false and ends the loop.
				while (leyendo) {
					try {
						String msj = Conexion.getMessage();

						if (msj == null) {
							sleep(50l);
						} else {
							ejecutar(msj);
						}
					} catch (Exception e) {
						leyendo = false;
						break;
					}
				}
			}
		};

		hilo_lectura.start();
	}

	/**
	 * Determina que acción se debe realizar con el mensaje recibido.
	 * 
	 * @param msj
	 */
	private void ejecutar(String msj) {
		if (msj.equals("PEDIR_DATOS")) {
			texto.setText("Enviando datos al servidor...");
			// Sends "[DATOS]name;avatar". A non-numeric avatar preference throws here, which ends
			// the reader loop.
			Conexion.sendMessage("[DATOS]" + Preferencias.getPreference("nombre", "JUGADOR") + ";" + Integer.parseInt(Preferencias.getPreference("avatar", "12")));
		} else if (msj.equals("ESPERANDO")) {
			texto.setText("Esperando oponente...");
		} else if (msj.contains("ID")) {
			// El identificador viene despues del ']'.
			Conexion.id = Integer.parseInt(msj.substring(msj.indexOf("]") + 1, msj.length()));
		} else if (msj.equals("LISTOS")) {
			texto.setText("Iniciando partida...");

			// Set before the screen change so hide leaves the connection open.
			irAJuego = true;

			// The screen change is posted to the render thread, because this runs on the reader
			// thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					game.changeScreen("JUEGO_ONLINE");
				}
			});
		}
	}

	///// OVERRIDING METHODS /////
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		viewport.unproject(touch.set(screenX, screenY, 0));

		atras.touchDown(touch.x, touch.y);

		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		viewport.unproject(touch.set(screenX, screenY, 0));

		atras.touchMove(touch.x, touch.y);

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		viewport.unproject(touch.set(screenX, screenY, 0));

		atras.touchUp(touch.x, touch.y);

		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK) {
			cerrarPantalla();
		}

		return false;
	}

	private void cerrarPantalla() {
		game.changeScreen("MENU");
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.batch.setProjectionMatrix(camera.combined);

		game.batch.begin();
		obj_fondo.render(game.batch, delta);

		logo.render(game.batch, delta);

		texto.render(game.batch);

		atras.render(game.batch, delta);

		game.batch.end();
	}

}
