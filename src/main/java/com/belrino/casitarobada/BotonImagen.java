package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

/**
 * Image button whose hit rectangle is built once in the constructor. A press inside scales the
 * image by 1.5. If scaleEnable is off it instead grows the drawn size by extra, centred on the
 * same spot. touchUp resets the size and notifies the controller only when the release is inside.
 */
public class BotonImagen {

	private static final float TOUCH_SCALE = 1.5f;
	private float scale = 1f;
	private float rotation = 0f;
	
	public boolean scaleEnable = true;

	private int x;
	private int y;
	private int width;
	private int height;
	private int extra = 0;
	
	/**
	 * -1 means rotate about the centre; other values are absolute coordinates.
	 */
	private float originX = -1;
	private float originY = -1;

	private Rectangle rect;
	private Texture texture;
	
	private I_BotonImagen controller;

	public BotonImagen(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		rect = new Rectangle(x, y, width, height);
	}

	public void setController(I_BotonImagen c){
		this.controller = c;
	}
	
	public void setScale(float scale){
		this.scale = scale;
	}
	
	public int getX() {
		return x;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setScale(float scale,boolean touch){
		if (scaleEnable)
			this.scale = scale;
		else
			extra = (int)((height * scale) - height);
	}
	
	public void setOrigin(float x,float y){
		this.originX = x;
		this.originY = y;
	}
	
	public void setImage(Texture texture){
		this.texture = texture;
	}
	
	public boolean touchDown(float x, float y) {
		boolean res = true;
		if (rect.contains(x, y))
			setScale(TOUCH_SCALE,true);
		else{
			setScale(1f,true);
			res = false;
		}
		return res;
	}

	public boolean touchMove(float x, float y) {
		boolean res = true;
		if (rect.contains(x, y))
			setScale(TOUCH_SCALE,true);
		else{
			setScale(1f,true);
			res = false;
		}
		return res;
	}

	public boolean touchUp(float x, float y) {
		boolean res = true;
		setScale(1f,true);
		if (rect.contains(x, y)){
			if (controller != null)
				controller.buttonPressed(this);
		}else
			res = false;
		return res;
	}

	public void render(Batch batch, float delta) {
		// Shifting by extra/2 keeps the growth centred, and an absolute origin is made relative by
		// subtracting x and y.
		batch.draw(texture, x-(extra/2), y-(extra/2), (originX==-1)?width/2:(0 - x) + originX,(originY==-1)? height/2:(0 - y) + originY, (width + extra), (height + extra), scale, scale, rotation, 0, 0, texture.getWidth(),
				texture.getHeight(), false, false);
	}
}
