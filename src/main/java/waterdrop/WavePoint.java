package waterdrop;

/**
 * Circle centre and radius, updated by WaterDropAnimator on each frame.
 */
public class WavePoint {
    public float x;//x坐标
    public float y;//y坐标
    public float radius;//水滴半径
}
