/*
 * Plays this hand automatically. On each update, while it holds the controller's current turn and
 * the controller is enabled, it waits CONFIG.JUGADOR_CPU_DEMORA of accumulated delta and then
 * picks exactly one action. It first tries a card that matches another entry's
 * getUltimaCartaRobada, then one that matches a table card, then the first card in hand at the
 * controller's next table position, and it ends the turn if the hand is empty. A chosen card is
 * flipped face up and animated to its target, and the controller's tirarCarta runs when the
 * animation finishes. isEsperando and demora reset as soon as the turn is no longer this one's, so
 * the choice runs once per turn.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;
import java.util.List;

public class CPU extends Base_Jugador
  {
    /**
     * Set once a card has been chosen this turn so later updates do not play again; cleared only
     * in the else branch of update.
     */
    private boolean isEsperando = false;
    /**
     * Delta accumulated since the turn started; compared against CONFIG.JUGADOR_CPU_DEMORA.
     */
    private float demora = 0f;
    
    /**
     * Cards in flight from the hand to their target; renderCartasTiradas draws them, and each one
     * leaves the list when its animation finishes.
     */
    private List<Carta> lista_cartas_tirar = new ArrayList<Carta>();
    
    public CPU(I_Game_Controller controller, int position, int turno)
      {
        super(controller, position, turno);

        int h = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_CPU_CARTAS_MANO_HEIGHT);
        scale = Utilidades.getSizeDiferent(controller.getCardDefaultHeight(), h);
        int w = (int)(controller.getCardDefaultWidth() * scale);
        
        int h_r = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.JUGADOR_CPU_CARTAS_CASITA_HEIGHT);
        robadasScale = Utilidades.getSizeDiferent(controller.getCardDefaultHeight(), h_r);
        int w_r = (int)(controller.getCardDefaultWidth() * robadasScale);
        
        carta_ancho = w;
        carta_alto = h;
        
        if(position == ZONE_LEFT || position == ZONE_RIGHT)//orientacion horizontal
          {
            // In side zones the cards are drawn rotated, so x is moved by the change in the h-w
            // overhang after scaling; e.g. h=100, w=70, scale=0.5 gives 30*0.5-30 = -15, so x
            // grows by 15.
            x = (int)(x - ((h - w) * scale - (h - w)));
            x_robadas = (int)(x_robadas - ((h_r - w_r) * robadasScale - (h_r - w_r)));
          }
        else if(position == ZONE_TOP)
          {
            // In the top zone y drops by half the scaled overhang; with the same numbers that is
            // 7.5, and the int cast truncates the result.
            y = (int)(y - ((h - w) * scale) / 2f);
            y_robadas = (int)(y_robadas - ((h_r - w_r) * robadasScale) / 2f);
          }
        
        // The frame is sized from the stolen-card size with factor 130 on both axes.
        hMarco = (int)Utilidades.getPorcentualSize(h_r, 130);
        wMarco = (int)Utilidades.getPorcentualSize(w_r, 130);
      
        // Centres the frame over the scaled card inside a default-size slot; e.g. default width
        // 100, w_r=50 and wMarco=65 give x_robadas + 25 - 7 = x_robadas + 18 with integer
        // division.
        xMarco = x_robadas + (controller.getCardDefaultWidth() - w_r) / 2 - (wMarco - w_r) / 2;
        yMarco = y_robadas + (controller.getCardDefaultHeight() - h_r) / 2 - (hMarco - h_r) / 2;
          
        // Count label built from cartas_robadas, placed at the centre of the stolen-card slot and
        // then centred on that point.
        cantidad_robadas = new Texto(controller.getDefaultFont(), cartas_robadas + "");
        cantidad_robadas.setPosition(x_robadas + w_r / 2, y_robadas + h_r / 2);
        cantidad_robadas.setSize(h_r, h_r / 3);
        cantidad_robadas.setOrigin(x_robadas + w_r / 2, y_robadas + h_r / 2);
        cantidad_robadas.centrar();
      }
    
    @Override
    public void agregarCarta(Carta carta)
      {
        super.agregarCarta(carta);
      }
    
    @Override
    public void update (float delta)
      {
        super.update(delta);
        
        if(numero_turno == controller.getTurnoActual() && controller.isHabilitado())//tiene el turno para jugar
          {
            if (!isEsperando)
              {
                // Counting starts only while the turn is held; the else branch resets it.
                demora += delta;
                if(demora > CONFIG.JUGADOR_CPU_DEMORA)//espero medio segundo antes de empezar a pensar
                  {
                    // Set before the search so every exit path, including the returns, blocks a
                    // second play this turn.
                    isEsperando = true;
                    List<Base_Jugador> list = controller.getPlayers();

                    //primera verificacion (robar la ultima carta robada por otro jugador)
                    for(int i = 0; i <= list.size() - 1; i++)
                      {
                        // Skips this instance and any entry that has no last stolen card.
                        if(list.get(i) != this && list.get(i).getUltimaCartaRobada() != null)
                          {
                            for(int j = 0; j <= lista_cartas.size() - 1; j++)
                              {
                                if(isValida(lista_cartas.get(j), list.get(i).getUltimaCartaRobada(), true))
                                  {
                                    // The thrown card takes the target card's position, scale and
                                    // rotation so that it lands exactly on top of it.
                                    tirarCartaDeLaMano(lista_cartas.get(j), (int)list.get(i).getUltimaCartaRobada().getX(),
                                                       (int)list.get(i).getUltimaCartaRobada().getY(), list.get(i).getUltimaCartaRobada().getScale(),
                                                       list.get(i).getUltimaCartaRobada().getRotate());
                                    return;
                                  }
                              }
                          }
                      }
                    //segunda verificacion (debo tirar una de mesa)
                    List<Carta> lista = controller.getCartasMesa();
                    // The outer loop runs over table cards, so the first table card in order with
                    // any match wins, paired with the first matching hand card.
                    for(int i = 0; i <= lista.size() - 1; i++)
                      {
                        for(int j = 0; j <= lista_cartas.size() - 1; j++)
                          {
                            if(isValida(lista_cartas.get(j), lista.get(i), false))
                              {
                                tirarCartaDeLaMano(lista_cartas.get(j), (int)lista.get(i).getX(),
                                                      (int)lista.get(i).getY(), lista.get(i).getScale(),
                                                      lista.get(i).getRotate());
                                return;
                              }
                          }
                      }
                    //tirar cualquier cosa
                    if(lista_cartas.size() > 0)
                      {
                        // The array is read as x, y, scale, rotation in that order and passed
                        // through unchanged.
                        float[] temp = controller.getMesaNextPosition();
                        tirarCartaDeLaMano(lista_cartas.get(0), (int)temp[0], (int)temp[1], temp[2], temp[3]);
                      }
                    else
                      {
                        //debo pasar mi turno cuando no me quedan cartas en la mano
                        controller.terminarTurno(this);
                      }
                  }
              }
          }
        else
          {
            // Resets for the next time this instance gets the turn.
            isEsperando = false;
            demora = 0f;
          }
      }
    
    //el palo 4 es el comodin
    private boolean isValida(Carta myCard, Carta otherCard, boolean robar)
      {
        // Returns true when myCard has palo 4, or when otherCard does not have palo 4 and the two
        // cards share valor or palo. For example, 7 of palo 1 against 7 of palo 2 gives true, 3 of
        // palo 1 against any palo 4 card gives false, and a palo 4 card in hand matches anything.
        return !(otherCard.getPalo() == 4 && myCard.getPalo() != 4) &&
               (myCard.getValor() == otherCard.getValor() || myCard.getPalo() == otherCard.getPalo()
                || myCard.getPalo() == 4 || (otherCard.getPalo() == 4 && robar == false));
      }
    
    //destinoX y destinoY contienen las coordenadas a donde deberá ir a parar la carta
    private void tirarCartaDeLaMano (Carta carta, int destinoX, int destinoY, float scale, float rotate)
      {
        // The card is queued in the inherited lista_cartas_eliminar and is also kept in
        // lista_cartas_tirar, so it stays drawn while it flies.
        lista_cartas_eliminar.add(carta);
        lista_cartas_tirar.add(carta);
        carta.mostrar();
        // The listener removes the card from the in-flight list before the controller receives it;
        // the four-argument order here is listener, rotation, scale.
        carta.setObjetive(destinoX, destinoY, new I_Card()
          {
            @Override
            public void onObjetiveFinished (Carta card)
              {
                lista_cartas_tirar.remove(card);
                controller.tirarCarta(CPU.this, card);
              }
          }, rotate, scale);
      }

    @Override
    public void render (Batch batch, float delta)
      {
        super.render(batch, delta);
      }
    
    @Override
    protected void renderCartasTiradas (Batch batch, float delta)
      {
        // Rendering also advances each card's animation, so an in-flight card moves only while it
        // is drawn here.
        for(int i = 0; i <= lista_cartas_tirar.size() - 1; i++)
          {
            lista_cartas_tirar.get(i).render(batch, delta);
          }
      }
  }
