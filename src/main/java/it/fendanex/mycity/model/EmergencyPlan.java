package it.fendanex.mycity.model;

/**
 * The civil-protection emergency plan, opened like any other content.
 */
public class EmergencyPlan extends Info {
}
