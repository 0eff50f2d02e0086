/*
 * Holds two independent boolean flags, written by setters and read by is-getters, with toString
 * printing both.
 */
package com.ixbenor.pricing.pricesetting.dto;

public class AssemblyActiveInActiveDto {

    /**
     * Primitive booleans, so an unset flag reads as false, never null, and a false value cannot
     * show whether it was ever set.
     */
    private boolean activeAvailable;
    private boolean inActiveAvailable;

    public boolean isActiveAvailable() {
        return activeAvailable;
    }
    public boolean isInActiveAvailable() {
        return inActiveAvailable;
    }
    public void setActiveAvailable(boolean activeAvailable) {
        this.activeAvailable = activeAvailable;
    }
    public void setInActiveAvailable(boolean inActiveAvailable) {
        this.inActiveAvailable = inActiveAvailable;
    }
	@Override
	public String toString() {
		return "AssemblyActiveInActiveDto(activeAvailable=" + this.isActiveAvailable() + ", inActiveAvailable=" + this.isInActiveAvailable() + ")";
	}

}
