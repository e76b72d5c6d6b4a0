/*
 * Keeps a fixed pool of Sprite slots for one layer and moves, animates and draws them. Slot status
 * 0 means free, 1 means kept but neither moved nor drawn, and 2 means active. Callers fill slots
 * with addSprite or addAnimation, steer them with setMove or setMoveTo, then call nextFrame once
 * per tick before draw. Positions and speeds are fixed point with 8 fractional bits, so 256 equals
 * one pixel.
 */
package talrovex;

import app.MainMenu;

import javax.microedition.lcdui.Graphics;

public class SpriteLayer {

   /**
    * Vertical offset added to every sprite at draw time, so the whole layer can be shifted without
    * touching sprite positions.
    */
   public int y0;
   public int maxSprites;
   public Sprite sprites[];

   /**
    * Every slot gets a Sprite object up front, so later calls reuse objects instead of allocating
    * them.
    */
   public SpriteLayer(int maxSprites) {
      this.maxSprites = maxSprites;
      sprites = new Sprite[maxSprites];

      for (int i = 0; i < maxSprites; i++) {
         sprites[i] = new Sprite();
         sprites[i].status = 0;
      }
   }

   /**
    * Unloads every sprite and drops the array; afterwards only removeAllSprites and another clear
    * or unload tolerate the null array.
    */
   public void clear() {
      if (sprites == null) {
         return;
      }

      for (int i = 0; i < maxSprites; i++) {
         if (sprites[i] != null) {
            sprites[i].unload();
         }
         sprites[i] = null;
      }
      sprites = null;
   }

   public static final int COD_EMPTY = -1;
   public static final int COD_RESERVED = -2;

   /**
    * Returns the slot used, or -1 when ind is -1 and no slot has status 0. An id of -1 reserves
    * the slot with status 1 and no image, so it is not moved or drawn. Any other id makes it
    * active with the image found by the manager. Pixel coordinates are stored shifted left by 8.
    */
   public int addSprite(SPRManager sprman, int ind, int id, int x, int y, int flags, int code) {

      // Index not specified
      if (ind == -1) {
         for (ind = 0; ind < maxSprites; ind++) {
            if (sprites[ind].status == 0) {
               break;
            }
         }
         if (ind >= maxSprites) {
            return -1;
         }
      }

      if (ind != -1) {
         Sprite spr = sprites[ind];

         if (id == -1) {
            spr.status = 1;
            spr.ind = -1;
         } else {
            spr.status = 2;
            spr.ind = (short) sprman.findSprite(id);
         }
         spr.sprman = sprman;

         spr.x = x << 8;
         spr.y = y << 8;

         spr.dy = 0;
         spr.dx = 0;
         spr.flags = (byte) flags;
         spr.code = (short) code;
         spr.ani = null; // Sin animacion
         spr.fx = spr.fy = 0;
      }

      return ind;
   }

   // El flag puede ser:
   // 0x10           Remover sprite al acabar animacion (si loop==-1)
   // 0x20           Quedarse en ultimo cuadro  (si loop==-1)
   // 0x40           Cambiar a la siguiente animación (si loop==-1)
   public short addAnimation(ANIManager animan, int ind, int id, int x, int y, int flags, int code, int speed) {
      // Id 0 only serves to create an active slot; changeAnimation then replaces the image, flags,
      // code and frame data.
      if ((ind = addSprite(animan.sprman, ind, 0, x, y, 0, code)) != -1) {
         this.changeAnimation(ind, animan, id, flags, code, speed);
      }

      return (short) ind;
   }

   public void removeSprite(int ind) {
      // Status 0 makes the slot reusable by addSprite; the Sprite object is kept for reuse rather
      // than unloaded.
      sprites[ind].status = 0;
   }

   public void removeAllSprites() {
      if (sprites == null) {
         return;
      }

      for (int i = 0; i < maxSprites; i++) {
         if (sprites[i] != null) {
            sprites[i].status = 0;
         }
      }
   }

   public void setMove(int ind, int dx, int dy) {
      sprites[ind].dx = dx;
      sprites[ind].dy = dy;
   }

   /**
    * The axis with the larger distance moves exactly speed pixels per tick and the other moves in
    * proportion. Example: from (10,10) to (110,60) at speed 2 gives dx = 512 and dy =
    * (12800/100)*2 = 256, that is 2 and 1 pixels. The velocity is not cleared at the destination.
    */
   public void setMoveTo(int ind, int destX, int destY, int speed) {
      int x1 = destX - (sprites[ind].x >> 8);
      int y1 = destY - (sprites[ind].y >> 8);

      // A zero distance is replaced by 1 so the division below never divides by zero.
      if (x1 == 0) {
         x1 = 1;
      }
      if (y1 == 0) {
         y1 = 1;
      }
      if (Math.abs(x1) > Math.abs(y1)) {
         sprites[ind].dx = (speed << 8) * MainMenu.sgn(x1);
         sprites[ind].dy = ((y1 << 8) / Math.abs(x1)) * speed;
      } else {
         sprites[ind].dx = ((x1 << 8) / Math.abs(y1)) * speed;
         sprites[ind].dy = (speed << 8) * MainMenu.sgn(y1);
      }
   }

   public void moveSpriteTo(int ind, int x, int y) {
      sprites[ind].x = x << 8;
      sprites[ind].y = y << 8;
   }

   /**
    * Sets a still image: the animation is dropped and frame offsets reset, so nextFrame only moves
    * it.
    */
   public void changeSprite(int ind, int id, int flags, int code) {
      sprites[ind].status = 2;
      sprites[ind].ind = (short) sprites[ind].sprman.findSprite(id);

      sprites[ind].flags = (byte) flags;
      sprites[ind].code = (short) code;
      sprites[ind].ani = null;
      sprites[ind].fx = sprites[ind].fy = 0;
   }

   public SpriteImage getSpriteImage(int ind) {
      return sprites[ind].sprman.sprites[sprites[ind].ind];
   }

   // El flag puede ser:
   // 0x10           Remover sprite al acabar animacion (si loop==-1)
   // 0x20           Quedarse en ultimo cuadro  (si loop==-1)
   // 0x40           Cambiar a la siguiente animación (si loop==-1)
   public void changeAnimation(int ind, ANIManager animan, int id, int flags, int code, int speed) {
      sprites[ind].status = 2;
      sprites[ind].sprman = animan.sprman;
      sprites[ind].animan = animan;
      sprites[ind].ani = animan.animations[animan.findAnimation(id)];
      sprites[ind].animFlags = (byte) flags;
      sprites[ind].code = (short) code;
      sprites[ind].speed = (byte) speed;
      sprites[ind].currentFrame = 0; // Empiezo por el primer cuadro
      updateFrameInfo(sprites[ind]);
   }

   static void updateFrameInfo(Sprite spr) {
      // Each frame uses four entries: image index, x offset, y offset, and a word whose high byte
      // holds draw flags and low byte holds the duration.
      int i = spr.currentFrame << 2;

      //--- Obtener por animación:
      // spr.ind, spr.flags, spr.fx, spr.fy, spr._ft, spr.ani.frames[i+3]
      spr.ind = spr.ani.frames[i];
      // The low two animation flag bits are XORed into the draw flags, and below they negate the
      // offsets, so the frame mirrors around the sprite origin.
      spr.flags = (byte) ((spr.ani.frames[i + 3] >> 8 & 0xff) ^ (spr.animFlags & 3));
      spr.fx = (byte) spr.ani.frames[i + 1];
      spr.fy = (byte) spr.ani.frames[i + 2];

      if ((spr.animFlags & 1) != 0) {
         spr.fx = (byte) (-spr.fx);
      }
      if ((spr.animFlags & 2) != 0) {
         spr.fy = (byte) (-spr.fy);
      }

      // Duration is scaled by speed and stored as a byte; duration 3 at speed 2 gives 6 ticks. A
      // zero duration still shows the frame for one tick.
      spr._ft = (byte) ((spr.ani.frames[i + 3] & 0xff) * spr.speed);
   }

   // ////////////////////////////////////////////////////////////////////////
   // AVANZAR ANIMACIONES DE SPRITES:
   // ////////////////////////////////////////////////////////////////////////
   public void nextFrame() {
      Sprite spr;

      // Only active sprites are moved, even when they have no animation.
      for (int i = maxSprites - 1; i >= 0; i--) {
         if (sprites[i].status == 2) {
            spr = sprites[i];

            // Mover
            spr.x += spr.dx;
            spr.y += spr.dy;

            if (spr.ani != null) {
               //--- Tiempo de cuadro
               if (spr._ft > 0) {
                  spr._ft--;
               }

               //--- Cambiar de cuadro
               if (spr._ft == 0) {
                  //--- Avanzar al siguiente cuadro:

                  if (++spr.currentFrame >= (spr.ani.frames.length >> 2)) { // Fin de la animación
                     // A loop value other than -1 gives the frame index to restart from.
                     if (spr.ani.loop != -1) {
                        spr.currentFrame = spr.ani.loop;
                        updateFrameInfo(spr);
                     } else {
                        // Sin loop: actuar según animFlags
                        switch (spr.animFlags & 0xf0) {
                        // Only one of 0x10, 0x20 or 0x40 may be set; combinations such as 0x30
                        // fall to the default and free the slot.
                        case 0x10:
                           // Status 1 hides the sprite but keeps the slot, so addSprite will not
                           // hand it out again.
                           spr.status = 1;
                           break; // Remover sprite
                        case 0x20:
                           spr.currentFrame--; // para no leer lo demas
                           // With _ft at -1 the countdown above never reaches zero, so the last
                           // frame stays.
                           spr._ft = -1; // nunca lo va a leer
                           break; // Quedarse en el ultimo cuadro
                        case 0x40:
                           spr.changeAnimation();
                           break; // Siguiente animación
                        default:
                           spr.status = 0;
                        } // switch
                     }
                  } else {
                     updateFrameInfo(spr);
                  }

               }
            } // if spr.ani!=null
         } // if status == 2

      } // end for
   }

   public void draw(Graphics g) {
      Sprite spr;

      // Slots are drawn in ascending order, so higher indices appear on top.
      for (int i = 0; i < maxSprites; i++) {
         if ((spr = sprites[i]).status == 2) {
            spr.sprman.drawSprite(g, spr.ind, spr.fx + (spr.x >> 8), spr.fy + y0 + (spr.y >> 8), spr.flags);
         }
      }
   }

   /**
    * Does the same as clear, walking the array from the end.
    */
   public void unload() {
      if (sprites != null) {
         for (int i = sprites.length - 1; i >= 0; i--) {
            if (sprites[i] != null) {
               sprites[i].unload();
            }
            sprites[i] = null;
         }
      }

      sprites = null;
   }
}
