/*
 * Empty interface; it declares no constants or methods for implementing classes.
 */
package work.uiInterface;

public interface IEdit {
}
