package dev.gui.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The country picker's job: a country is chosen by its name or its ISO code. */
public class CountryComboBoxTest {

	@Test
	public void selectsByNameThenByIsoCodeElseNothing() {
		CountryComboBox box = new CountryComboBox();
		box.selectCountry("no such country");
		assertNull(box.getSelectedCountry());
		String name = (String) box.getItemAt(3);
		box.selectCountry(name);
		assertEquals(name, box.getSelectedCountry());
		box.setSelectedItem(null);
		box.selectCountry("DE");
		assertEquals(CountryComboBox.countryNames.get("DE"), box.getSelectedCountry());
	}
}
