package talrovex;

public class Animation {

   public int id;
   // Cuatro valores por cuadro: imagen, x, y, flags << 8 | duracion
   public short frames[];
   // Cuadro al que volver al final, -1 sin loop
   public int loop;

   public Animation(int id, short frames[], int loop) {
      this.id = id;
      this.frames = frames;
      this.loop = loop;
   }
}
