/*
 * Text button: a texture with a label placed relative to its size and position. touchDown and
 * touchMove enlarge it to touchScale while the pointer is inside its unscaled rectangle. touchUp
 * restores the scale and calls the listener only when the release is inside. setSize should come
 * before setPosition, because the label position uses width and height.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Boton {
	
	private Texto objTexto;
	
	private I_ButtonListener listener;
	
	private int x;
	private int y;
	private int width;
	private int height;
	
	private float scale = 1f;
	private float rotation = 0f;
	
	private static final float normalScale = 1f;
	private static final float touchScale = 1.15f;
	
	private Texture textura;
	private BitmapFont fuente;
	
	public int id_pantalla = -1;
	
	public Boton(Pantalla screen, Texture texture,BitmapFont font,String texto) {
		this.textura = texture;
		this.fuente = font;
		this.objTexto = new Texto(fuente, texto);
	}
	
	public void setPosition(int x,int y){
		this.x = x;
		this.y = y;
		// The label goes at the horizontal centre and 60% up; a 200 by 100 button at (50, 20) puts
		// it at (150, 80).
		this.objTexto.setPosition(width/2 +x,(height * 60 / 100) + y);
		this.objTexto.setOrigin(width/2 +x,(height * 60 / 100) + y);
	}
	
	public void setSize(int width,int height){
		this.width = width;
		this.height = height;
		// The label box is 80% of the button's width and 40% of its height.
		this.objTexto.setSize(width * 80 / 100,height * 40 / 100);
	}
	
	public void setScale(float e){
		this.scale = e;
		this.objTexto.setScale(e);
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setListener(I_ButtonListener listener){
		this.listener = listener;
	}
	
	/**
	 * The hit test ignores the current scale, so the enlarged drawing is larger than the area that
	 * responds.
	 */
	public boolean touchDown(float x,float y){
		if (x >=this.x && x <= (this.x + width) && 
			y >= this.y && y <= (this.y+height)){
			setScale(touchScale);
			return true;
		}else{
			setScale(normalScale);
			return false;
		}
	}
	
	public boolean touchMove(float x,float y){
		if (x >=this.x && x <= (this.x + width) && 
			y >= this.y && y <= (this.y+height)){
			setScale(touchScale);
			return true;
		}else{
			setScale(normalScale);
			return false;
		}
	}
	
	public boolean touchUp(float x,float y){
		setScale(normalScale);
		if (x >=this.x && x <= (this.x + width) && 
			y >= this.y && y <= (this.y+height)){
			if (listener != null)
				listener.onButtonPressed();
			return true;
		}else{
			return false;
		}
	}
	
	public void update(float delta){}

	public void render(Batch batch, float delta){
		update(delta);
		batch.draw(textura, x, y, width/2, height/2, width, height, scale, scale, rotation, 0, 0, textura.getWidth(), textura.getHeight(),false,false);
		objTexto.render(batch);
	}
}
