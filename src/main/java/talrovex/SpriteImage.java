package talrovex;

import javax.microedition.lcdui.Image;

// Una imagen del conjunto de sprites
public class SpriteImage {

   public int id;
   public Image image;

   public SpriteImage(int id, Image image) {
      this.id = id;
      this.image = image;
   }
}
