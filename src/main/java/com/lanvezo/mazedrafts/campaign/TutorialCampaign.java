/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvezo.mazedrafts.campaign;

public class TutorialCampaign {
}
