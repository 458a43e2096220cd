/*
 * Adds no fields; it is a BaseGameItem under its own type.
 */
package com.brimevia.gameservice.service.game.pojo;

public class ChestForTimeItem extends BaseGameItem {
}
