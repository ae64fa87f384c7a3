package com.belrino.casitarobada;

import static org.junit.Assert.fail;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game as the desktop start does, on the headless backend: a 1280x720 window, a GL that
 * compiles every shader and gives every texture a handle (so a disposed one is let go), mocked
 * audio and a platform whose calls can be checked. Touches and keys reach the screen that took the
 * input, on the game's own thread, with world coordinates.
 */
class Juego {

	final CasitaRobada.I_Plataform plataforma = mock(CasitaRobada.I_Plataform.class);
	final CasitaRobada game = new CasitaRobada() {
		@Override
		public void create() {
			Gdx.graphics = new MockGraphics() {
				@Override public int getWidth() { return 1280; }
				@Override public int getHeight() { return 720; }
				@Override public float getDeltaTime() { return 1 / 20f; }
				@Override public GL20 getGL20() { return Gdx.gl20; }
			};
			Gdx.input = new MockInput() {
				InputProcessor procesador;
				@Override public void setInputProcessor(InputProcessor p) { procesador = p; }
				@Override public InputProcessor getInputProcessor() { return procesador; }
			};
			Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
			super.create();
		}
	};
	final HeadlessApplication app;

	Juego() {
		new File(System.getProperty("user.home"), ".prefs/config").delete();
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocacion -> {
			String metodo = invocacion.getMethod().getName();
			if (metodo.equals("glCreateShader") || metodo.equals("glCreateProgram") || metodo.equals("glGenTexture")) return 1;
			if (metodo.equals("glGetShaderiv") || metodo.equals("glGetProgramiv")) {
				int dato = invocacion.getArgument(1);
				if (dato == GL20.GL_COMPILE_STATUS || dato == GL20.GL_LINK_STATUS) ((IntBuffer) invocacion.getArgument(2)).put(0, 1);
			}
			return RETURNS_DEFAULTS.answer(invocacion);
		});
		game.plataform = plataforma;
		app = new HeadlessApplication(game);
		en(() -> null);
	}

	<T> T en(Callable<T> tarea) {
		FutureTask<T> futuro = new FutureTask<T>(tarea);
		app.postRunnable(futuro);
		try {
			return futuro.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	void hacer(Runnable tarea) {
		en(() -> { tarea.run(); return null; });
	}

	void esperar(Callable<Boolean> condicion, int segundos) {
		long fin = System.currentTimeMillis() + segundos * 1000L;
		while (!en(condicion)) {
			if (System.currentTimeMillis() > fin) fail("the game did not get there in " + segundos + " s");
			pasos(1);
		}
	}

	/** Lets the game draw n frames. */
	void pasos(int n) {
		for (int i = 0; i < n; i++) hacer(() -> {});
	}

	void tocar(float x, float y) {
		arrastrar(x, y, x, y);
		pasos(5);
	}

	void arrastrar(float x0, float y0, float x1, float y1) {
		hacer(() -> deslizar(x0, y0, x1, y1));
	}

	/** A touch from (x0, y0) to (x1, y1), on the calling thread. */
	static void deslizar(float x0, float y0, float x1, float y1) {
		InputProcessor p = Gdx.input.getInputProcessor();
		p.touchDown((int) x0, 720 - (int) y0, 0, 0);
		p.touchDragged((int) x1, 720 - (int) y1, 0);
		p.touchUp((int) x1, 720 - (int) y1, 0, 0);
	}

	void tecla(int codigo) {
		hacer(() -> {
			Gdx.input.getInputProcessor().keyDown(codigo);
			Gdx.input.getInputProcessor().keyUp(codigo);
		});
		pasos(5);
	}

	/** The running match's controller. */
	Controlador_Juego controlador() {
		return en(() -> campo(game.getScreen(), "controlador_juego"));
	}

	/** The centre of a card, where a finger takes or drops it. */
	static float[] centro(Carta c) {
		return new float[] {c.getX() + c.getWidth() / 2f, c.getY() + c.getHeight() / 2f};
	}

	Pantalla pantalla() {
		return en(() -> (Pantalla) game.getScreen());
	}

	@SuppressWarnings("unchecked")
	static <T> T campo(Object objeto, String nombre) {
		for (Class<?> c = objeto.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nombre);
				f.setAccessible(true);
				return (T) f.get(objeto);
			} catch (NoSuchFieldException e) {
				// sigue con la superclase
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + nombre);
	}

	void esperarFin() throws InterruptedException {
		Thread hilo = campo(app, "mainLoopThread");
		hilo.join(10000);
	}

	void cerrar() throws InterruptedException {
		app.exit();
		esperarFin();
		Conexion.disconnect();
	}
}
