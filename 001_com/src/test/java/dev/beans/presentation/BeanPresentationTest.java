/*
 * Registers PrefixedName for the "label" and "prefixed" properties of Item. The tests then check
 * that BeanTableModel and the FreeMarker models use a registered accessor where a property name
 * matches one, and plain getters and setters otherwise. The static block runs before any test, so
 * both tests see these entries in the process-wide registry.
 */
package dev.beans.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dev.beans.presentation.freemarker.BeanPresentationHash;
import dev.beans.presentation.freemarker.BeanPresentationTemplateHashModel;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.collections.BoundList;

import freemarker.template.Template;

import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BeanPresentationTest {

	public static class Item {
		private String name;

		public Item(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class SpecialItem extends Item {
		public SpecialItem(String name) {
			super(name);
		}
	}

	/** Shows a bean's name with the owner's prefix; writes are refused. */
	public static class PrefixedName implements BindableColumnAccessor {
		/**
		 * bind sets this to the owner value given to the table or template model, ">" or "#" in
		 * these tests.
		 */
		Object owner;
		PropertyDescriptor descriptor;

		public void bind(Object owner) {
			this.owner = owner;
		}

		public Object getValue(Object bean) {
			// The result joins owner, name and descriptor name. No descriptor is set in these
			// tests, so the last part prints as "-".
			return owner + ((Item) bean).getName() + "/" + (descriptor == null ? "-" : descriptor.getName());
		}

		public void setValue(Object bean, Object value) {
			throw new UnsupportedOperationException();
		}

		public void setDescriptor(Object context, PropertyDescriptor descriptor) {
			this.descriptor = descriptor;
		}
	}

	static {
		BeanPresentationRegistry.getInstance().registerAccessor(Item.class, "label", PrefixedName.class);
		BeanPresentationRegistry.getInstance().registerAccessor(Item.class, "prefixed", PrefixedName.class);
	}

	@Test
	public void modelReadsAndWritesThroughAccessorsAndGetters() {
		// The constructor argument is the model index: prefixed is 0 and name is 2. So the model
		// reports 3 columns, and the unused column 1 has class Object.
		TableColumnEx name = new TableColumnEx(2), prefixed = new TableColumnEx(0);
		name.setPropertyName("name");
		name.setEditable(true);
		prefixed.setPropertyName("name");
		List rows = new ArrayList(Collections.singletonList(new SpecialItem("fig")));
		BeanTableModel model = new BeanTableModel(new TableColumnEx[] { prefixed, name }, SpecialItem.class, rows, ">");
		assertEquals(3, model.getColumnCount());
		// With the property name "name", the column reads the getter. After the rename to
		// "prefixed", the accessor registered on Item is used for a SpecialItem row.
		assertEquals("fig", model.getValueAt(0, 0));
		prefixed.setPropertyName("prefixed");
		assertEquals(">fig/-", model.getValueAt(0, 0));
		model.setValueAt("pear", 0, 2);
		assertEquals("pear", ((Item) rows.get(0)).getName());
		// getRows wraps the caller's list, so a row added through the model grows rows.
		assertSame(rows, ((BoundList) model.getRows()).getContainedList());
		model.getRows().add(new Item("plum"));
		assertEquals(2, rows.size());
		assertEquals(Object.class, model.getColumnClass(1));
	}

	@Test
	public void templateShowsPresentedPropertiesWithTheirContext() throws Exception {
		BeanPresentationTemplateHashModel item = new BeanPresentationTemplateHashModel(Item.class, "#");
		item.setBean(new Item("fig"));
		BeanPresentationHash root = new BeanPresentationHash(Collections.singletonMap("count", 2));
		root.put("item", item);
		StringWriter out = new StringWriter();
		// name comes from the getter and label from the accessor, with the model's "#" as owner.
		// count comes from the plain map.
		new Template("t", new StringReader("${count} ${item.name} ${item.label}")).process(root, out);
		assertEquals("2 fig #fig/-", out.toString());

		BeanFormatter formatter = new BeanFormatter(Item.class);
		formatter.setFormat("Item ${name}!");
		assertEquals("Item fig!", formatter.format(new Item("fig")));
	}
}
