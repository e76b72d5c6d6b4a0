package talrovex;

public class Sprite {

   // 0 libre, 1 ocupado sin dibujar ni mover, 2 dibujado, movido y animado
   public byte status;
   public short ind;
   public SPRManager sprman;
   public ANIManager animan;

   // Posicion y velocidad en 8.8
   public int x, y, dx, dy;
   public byte flags;
   public short code;

   public Animation ani;
   public byte animFlags, speed;
   public int currentFrame;
   public byte fx, fy, _ft;

   // Siguiente animacion de la lista de animan, desde su primer cuadro
   public void changeAnimation() {
      int next = animan.findAnimation(ani.id) + 1;

      if (next >= animan.animations.length) {
         // No hay siguiente: quedarse en el ultimo cuadro
         currentFrame--;
         _ft = -1;
         return;
      }
      ani = animan.animations[next];
      currentFrame = 0;
      SpriteLayer.updateFrameInfo(this);
   }

   public void unload() {
      sprman = null;
      animan = null;
      ani = null;
   }
}
