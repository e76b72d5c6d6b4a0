/*
 * Keeps an array of id-tagged images and draws one by its array position, with flag bits choosing
 * a mirror transform. Callers look up the position once with findSprite and then pass it to
 * drawSprite.
 */
package talrovex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SPRManager {

   // Flags 0..3 (bit 0 espejo horizontal, bit 1 vertical) a transformaciones MIDP 2
   static final int TRANSFORMS[] = { javax.microedition.lcdui.game.Sprite.TRANS_NONE,
         javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
         javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180,
         javax.microedition.lcdui.game.Sprite.TRANS_ROT180 };

   public SpriteImage sprites[];

   public SPRManager(SpriteImage sprites[]) {
      this.sprites = sprites;
   }

   // Indice de la imagen con ese id, -1 si no hay
   public int findSprite(int id) {
      for (int i = 0; i < sprites.length; i++) {
         if (sprites[i].id == id) {
            return i;
         }
      }
      return -1;
   }

   public void drawSprite(Graphics g, int ind, int x, int y, int flags) {
      // The whole image is drawn anchored at its top-left. Only the low two flag bits pick the
      // transform, so flags 0x41 act as 1, giving TRANS_MIRROR.
      Image img = sprites[ind].image;
      g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANSFORMS[flags & 3], x, y,
            Graphics.TOP | Graphics.LEFT);
   }
}
