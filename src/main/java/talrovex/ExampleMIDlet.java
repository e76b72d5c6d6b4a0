/*
 * Builds a small demo on the MIDP display: three solid-colour rectangle images, one still sprite
 * sent moving and one looping three-frame animation, all held in a four-slot SpriteLayer. A canvas
 * paints a white background and then the layer. A timer calls nextFrame every 100 ms and then
 * requests a repaint, so the layer is used both from the timer thread and from paint.
 */
package talrovex;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Ejemplo: un sprite quieto que cruza la pantalla y uno animado
public class ExampleMIDlet extends MIDlet {

   public SpriteLayer layer = new SpriteLayer(4);
   public Timer timer;

   // Imagen de relleno: un rectangulo de un color
   static SpriteImage box(int id, int w, int h, int color) {
      Image image = Image.createImage(w, h);
      Graphics g = image.getGraphics();
      g.setColor(color);
      g.fillRect(0, 0, w, h);
      return new SpriteImage(id, image);
   }

   protected void startApp() {
      // startApp can run again after a pause; an existing timer means the scene is already built,
      // so returning here avoids a second timer and duplicate sprites.
      if (timer != null) {
         return;
      }
      SPRManager sprman = new SPRManager(new SpriteImage[] { box(1, 16, 16, 0xff0000),
            box(2, 12, 24, 0x00a000), box(3, 24, 12, 0x0000ff) });
      // Cuadros: imagen, x, y, flags << 8 | duracion
      short frames[] = { 0, 0, 0, 5, 1, 2, -6, 5, 2, -4, 2, 5 };
      // Loop 0 sends the animation back to its first frame after the third, so it cycles images 0,
      // 1, 2 for 5 ticks each.
      ANIManager animan = new ANIManager(sprman, new Animation[] { new Animation(1, frames, 0) });

      // Slot -1 lets the layer choose a free slot; image id 1 is the red box.
      int ind = layer.addSprite(sprman, -1, 1, 0, 10, 0, 0);
      layer.setMoveTo(ind, 160, 170, 1);
      layer.addAnimation(animan, -1, 1, 80, 100, 0, 0, 1);

      final Canvas canvas = new Canvas() {
         protected void paint(Graphics g) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            layer.draw(g);
         }
      };
      Display.getDisplay(this).setCurrent(canvas);
      timer = new Timer();
      // The first tick comes after 100 ms and then one every 100 ms; the frame is advanced before
      // repaint so each paint shows the updated positions.
      timer.schedule(new TimerTask() {
         public void run() {
            layer.nextFrame();
            canvas.repaint();
         }
      }, 100, 100);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      timer.cancel();
   }
}
