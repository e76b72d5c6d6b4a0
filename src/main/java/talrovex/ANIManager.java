package talrovex;

public class ANIManager {

   public SPRManager sprman;
   public Animation animations[];

   public ANIManager(SPRManager sprman, Animation animations[]) {
      this.sprman = sprman;
      this.animations = animations;
   }

   // Indice de la animacion con ese id, -1 si no hay
   public int findAnimation(int id) {
      for (int i = 0; i < animations.length; i++) {
         if (animations[i].id == id) {
            return i;
         }
      }
      return -1;
   }
}
