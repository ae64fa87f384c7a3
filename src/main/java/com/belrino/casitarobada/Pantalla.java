package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Base of every screen. The world is 1280x720 whatever the window size: the camera and viewport
 * map it onto the window, and touches are unprojected back into it. The screen takes the input
 * while it is shown.
 */
public abstract class Pantalla extends InputAdapter implements Screen {

	private static final int ANCHO = 1280, ALTO = 720;

	public final CasitaRobada game;

	protected OrthographicCamera camera;
	protected Viewport viewport;
	protected Vector3 touch = new Vector3();

	public Pantalla(CasitaRobada game) {
		this.game = game;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, ANCHO, ALTO);
		viewport = new FitViewport(ANCHO, ALTO, camera);
	}

	public int getScreenWidth() {
		return ANCHO;
	}

	public int getScreenHeight() {
		return ALTO;
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height, true);
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}
}
