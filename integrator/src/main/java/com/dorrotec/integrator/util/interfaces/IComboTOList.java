package com.dorrotec.integrator.util.interfaces;

import com.dorrotec.integrator.util.to.ComboTO;

import java.util.List;

/**
 * Interface adapter to provide easy access to the universe
 * combos and lists.
 */
public interface IComboTOList {
	/**
	 * Builds ComboTO entries from an entity parameter, with the addSpace flag passed to the
	 * implementation.
	 */
	public List<ComboTO> getList(IBaseEntity param, boolean addSpace);
}
