/*
 * An empty annotation type; with no @Retention, it keeps the default CLASS retention.
 */
package vk;

public @interface e_2 {
}
