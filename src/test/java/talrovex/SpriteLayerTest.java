/*
 * Exercises SpriteLayer against the three-image SPRManager and three-animation ANIManager fields.
 * A stub Graphics records each drawRegion as the image's position in images, its x,y and
 * transform. JUnit builds fresh fields for every test, so each test starts with an empty four-slot
 * layer, places sprites or animations, advances them with ticks and compares the drawn string.
 */
package talrovex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteLayerTest {

   Image images[] = { new Image(), new Image(), new Image() };
   SPRManager sprman = new SPRManager(new SpriteImage[] { new SpriteImage(10, images[0]),
         new SpriteImage(11, images[1]), new SpriteImage(12, images[2]) });
   // Cuadros: imagen, x, y, flags << 8 | duracion
   ANIManager animan = new ANIManager(sprman, new Animation[] {
         new Animation(3, new short[] { 1, 0, 0, 1, 2, 0, 0, 1, 0, 0, 0, 1 }, 1),
         new Animation(1, new short[] { 0, 3, -4, 2, 1, 0, 0, 0x100 | 1 }, -1),
         new Animation(2, new short[] { 2, 5, 6, 1 }, -1) });
   SpriteLayer layer = new SpriteLayer(4);

   // "imagen@x,y/transformacion" por cada drawRegion
   String drawn() {
      final StringBuffer out = new StringBuffer();
      layer.draw(new Graphics() {
         public void drawRegion(Image src, int sx, int sy, int w, int h, int t, int x, int y, int a) {
            for (int i = 0; i < images.length; i++) {
               // Matching by identity turns the drawn Image back into its index in images, so
               // output shows array positions, not sprite ids.
               if (images[i] == src) {
                  out.append(i + "@" + x + "," + y + "/" + t + " ");
               }
            }
         }
      });
      // trim drops the trailing space, so an empty layer yields "".
      return out.toString().trim();
   }

   String ticks(int n) {
      for (int i = 0; i < n; i++) {
         layer.nextFrame();
      }
      return drawn();
   }

   @Test
   public void makeLayer() {
      assertEquals(4, layer.sprites.length);
      for (int i = 0; i < 4; i++) {
         assertEquals(0, layer.sprites[i].status);
      }
      assertEquals("", drawn());
   }

   @Test
   public void placeStill() {
      layer.y0 = 5;
      // Image id 11 is index 1, flags 1 become transform 2 (TRANS_MIRROR), and y0 of 5 moves y
      // from 20 to 25.
      assertEquals(0, layer.addSprite(sprman, -1, 11, 10, 20, 1, 7));
      assertEquals("1@10,25/2", drawn());
   }

   @Test
   public void slotChoiceFullLayerAndReserve() {
      assertEquals(0, layer.addSprite(sprman, -1, 10, 0, 0, 0, 0));
      // Image id -1 only reserves the slot with status 1; a later addSprite on slot 1 fills it and
      // sets status 2.
      assertEquals(1, layer.addSprite(sprman, -1, -1, 0, 0, 0, 0));
      assertEquals(1, layer.sprites[1].status);
      assertEquals(3, layer.addSprite(sprman, 3, 10, 0, 0, 0, 0));
      assertEquals(2, layer.addSprite(sprman, -1, 10, 0, 0, 0, 0));
      // All four slots are taken here, so -1 is returned.
      assertEquals(-1, layer.addSprite(sprman, -1, 10, 0, 0, 0, 0));
      assertEquals(1, layer.addSprite(sprman, 1, 12, 0, 0, 0, 0));
      assertEquals(2, layer.sprites[1].status);
   }

   @Test
   public void reservedSlotIsNotDrawnOrMoved() {
      int ind = layer.addSprite(sprman, -1, -1, 10, 20, 0, 0);
      layer.setMove(ind, 256, 256);
      // The reserved slot is neither drawn nor moved, so x stays 10 in 8.8 form.
      assertEquals("", ticks(1));
      assertEquals(10 << 8, layer.sprites[ind].x);
   }

   @Test
   public void placeAnimated() {
      assertEquals(0, layer.addAnimation(animan, -1, 1, 10, 20, 0, 0, 1));
      // Animation 1 starts on image 0 with offset (3,-4), so from (10,20) it draws at (13,16).
      assertEquals("0@13,16/0", drawn());
   }

   @Test
   public void removeAndReuse() {
      layer.addAnimation(animan, -1, 1, 10, 20, 0, 0, 1);
      layer.addSprite(sprman, -1, 11, 0, 0, 0, 0);
      layer.removeSprite(0);
      assertEquals(0, layer.sprites[0].status);
      assertEquals("1@0,0/0", drawn());
      assertEquals(0, layer.addSprite(sprman, -1, 12, 30, 40, 0, 0));
      // Draw order follows slot order, so the refilled slot 0 comes first.
      assertEquals("2@30,40/0 1@0,0/0", drawn());
      layer.removeAllSprites();
      assertEquals("", drawn());
      assertEquals(0, layer.addSprite(sprman, -1, 12, 0, 0, 0, 0));
   }

   @Test
   public void move() {
      layer.y0 = 5;
      int ind = layer.addSprite(sprman, -1, 10, 10, 20, 0, 0);
      layer.setMoveTo(ind, 20, 25, 2);
      // From (10,20) to (20,25) at speed 2, the longer x axis gets 2 px per tick and y gets half
      // of that, in 8.8 form.
      assertEquals(512, layer.sprites[ind].dx);
      assertEquals(256, layer.sprites[ind].dy);
      // One tick gives (12,21); y0 adds 5 for 26.
      assertEquals("0@12,26/0", ticks(1));
      layer.moveSpriteTo(ind, 30, 40);
      assertEquals("0@30,45/0", drawn());
      layer.setMoveTo(ind, 25, 30, 2);
      assertEquals(-256, layer.sprites[ind].dx);
      assertEquals(-512, layer.sprites[ind].dy);
      layer.setMove(ind, 256, -768);
      // A step of (1,-3) from (30,40) gives (31,37), drawn at y 42.
      assertEquals("0@31,42/0", ticks(1));
   }

   @Test
   public void changeSpriteDropsAnimation() {
      int ind = layer.addAnimation(animan, -1, 1, 10, 20, 0, 0, 1);
      layer.changeSprite(ind, 12, 2, 9);
      assertEquals(12, layer.getSpriteImage(ind).id);
      assertEquals("2@10,20/1", ticks(5));
   }

   @Test
   public void changeAnimationMirrorsAndScalesTime() {
      int ind = layer.addSprite(sprman, -1, 12, 10, 20, 0, 0);
      // Flags 3 mirror offsets on both axes, so (3,-4) becomes (-3,4) and draws at (7,24). Speed 2
      // stretches the 2-tick first frame to 4 ticks. The next frame's flag 1 together with 3 gives
      // 2, drawn as transform 1.
      layer.changeAnimation(ind, animan, 1, 3, 0, 2);
      assertEquals("0@7,24/3", ticks(3));
      assertEquals("1@10,20/1", ticks(1));
   }

   @Test
   public void nextFrameLoops() {
      layer.addAnimation(animan, -1, 3, 0, 0, 0, 0, 1);
      // Loop 1 means that after image 0 the animation goes back to its second frame, image 2,
      // rather than to image 1.
      assertEquals("1@0,0/0", drawn());
      assertEquals("2@0,0/0", ticks(1));
      assertEquals("0@0,0/0", ticks(1));
      assertEquals("2@0,0/0", ticks(1));
   }

   @Test
   public void endsOfAnimationWithoutLoop() {
      layer.addAnimation(animan, 0, 2, 0, 0, 0, 0, 1);
      layer.addAnimation(animan, 1, 2, 10, 0, 0x10, 0, 1);
      layer.addAnimation(animan, 2, 1, 20, 0, 0x20, 0, 1);
      layer.addAnimation(animan, 3, 1, 30, 0, 0x41, 0, 1);
      // After the run, slot 0 is freed and slot 1 is kept but hidden; slot 3, with 0x40 set, shows
      // animation 2's frame mirrored, (5,6) becoming (25,6). The same output four ticks later
      // shows that the ended animations stay still.
      assertEquals("1@20,0/2 2@25,6/2", ticks(3));
      assertEquals(0, layer.sprites[0].status);
      assertEquals(1, layer.sprites[1].status);
      assertEquals("1@20,0/2 2@25,6/2", ticks(4));
   }

   @Test
   public void drawMirrorsByFlags() {
      layer.y0 = 1;
      for (int f = 0; f < 4; f++) {
         layer.addSprite(sprman, -1, 10, f, 2, f, 0);
      }
      // Flags 0 to 3 map to transforms 0, 2, 1, 3.
      assertEquals("0@0,3/0 0@1,3/2 0@2,3/1 0@3,3/3", drawn());
   }

   @Test
   public void clearAndUnloadTwice() {
      layer.addAnimation(animan, -1, 1, 0, 0, 0, 0, 1);
      Sprite spr = layer.sprites[0];
      layer.clear();
      // clear drops the slot array and unloads each sprite; the later repeated clear, unload and
      // removeAllSprites calls must not throw.
      assertNull(layer.sprites);
      assertNull(spr.sprman);
      assertNull(spr.ani);
      layer.clear();
      layer.unload();
      layer.removeAllSprites();
      layer = new SpriteLayer(1);
      spr = layer.sprites[0];
      layer.addSprite(sprman, -1, 10, 0, 0, 0, 0);
      layer.unload();
      assertNull(layer.sprites);
      assertNull(spr.sprman);
      layer.unload();
      layer.clear();
   }
}
