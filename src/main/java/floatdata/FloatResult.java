package floatdata;

/** The result a float/login screen hands back; callers only test it for null. */
public class FloatResult {
}
