/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.brimevia.gameservice.service.user.pojo;

public class AutoPullConfig {
}
