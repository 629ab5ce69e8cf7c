// Stand-in for Luban (top.zibin.luban, not served): decides whether an image path is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
