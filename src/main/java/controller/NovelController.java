/*
 * A marker interface with no methods, so implementing it adds no behaviour.
 */
package controller;

public interface NovelController {
}
