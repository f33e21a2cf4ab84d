package readerconfig;

/** Reader page configuration (a ReaderView parameter type). */
public class ReaderConfig {
}
