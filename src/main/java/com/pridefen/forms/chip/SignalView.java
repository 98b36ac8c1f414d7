/*
 * Shows every displayed signal in a sortable, searchable table inside a workbench view.
 * createPartControl puts a search box above the table, builds the viewer and its columns, then
 * attaches the comparator and filter. Typing in the box updates the filter text and re-runs it,
 * and clicking a header changes the sort column and direction. Rows are the Signal objects from
 * SignalWindow's displayed-signal map, so edits made through the column editing supports act on
 * those shared objects. A static flag records whether a view is open; it is set on creation and
 * cleared on dispose.
 */
package com.pridefen.forms.chip;

import com.pridefen.forms.chip.actions.ShowSignalsAction;
import com.pridefen.forms.chip.data.PinData;
import com.pridefen.forms.chip.edit.DataTypeEditingSupport;
import com.pridefen.forms.chip.edit.DirectionEditingSupport;
import com.pridefen.forms.chip.edit.SignalNameEditingSupport;
import com.pridefen.forms.chip.edit.ValueEditingSupport;
import com.pridefen.forms.chip.filter.SignalFilter;
import com.pridefen.forms.chip.sorter.SignalViewerComparator;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class SignalView extends ViewPart {
	public static final String ID = "com.pridefen.core.signalView"; //$NON-NLS-1$
	/**
	 * Set true when the part is built and never reset in this class; because it is public and
	 * static, other classes can read or clear it.
	 */
	public static boolean JustOpened = false;
	private TableViewer viewer;
	private SignalViewerComparator comparator;
	private SignalFilter filter;
	/**
	 * Static, so it reflects the latest create or dispose across all instances: if two views were
	 * open and one is disposed, it reads false.
	 */
	private static boolean signalViewVisible = false;

	@Override
	public void createPartControl(Composite parent) {
		ShowSignalsAction showSignalsAction = new ShowSignalsAction(getSite().getWorkbenchWindow());
		getViewSite().getActionBars().getToolBarManager().add(showSignalsAction);
		// Two grid columns, so the label and the search box share the first row.
		GridLayout layout = new GridLayout(2, false);
		
		parent.setLayout(layout);
		Label searchLabel = new Label(parent, SWT.NONE);
		searchLabel.setText("Search: ");
		final Text searchText = new Text(parent, SWT.BORDER | SWT.SEARCH);
		searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The listener reads the filter and viewer fields only when a key is released. That can
		// only happen after this method returns, so the filter created further down already exists
		// by then.
		searchText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText(searchText.getText());
				viewer.refresh();
			}
		});
		// The viewer must exist before the comparator and filter are attached. The header click
		// listeners built inside createViewer read the comparator field only when clicked.
		createViewer(parent);
		comparator = new SignalViewerComparator();
		viewer.setComparator(comparator);
		filter = new SignalFilter();
		viewer.addFilter(filter);
				
		setSignalViewVisible(true);
		JustOpened = true;
	}

	private void createViewer(Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		
		createColumns(parent, viewer);
		final Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		viewer.setContentProvider(new ArrayContentProvider());
		// ArrayContentProvider accepts a Collection and reads it again on each refresh, so entries
		// added to the map appear only after the viewer is refreshed.
		viewer.setInput(SignalWindow.getInstance().getDisplayedSignalMap().values());
		// Publishing the viewer as the selection provider lets other workbench parts receive the
		// selected Signal rows.
		getSite().setSelectionProvider(viewer);
		
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		
		viewer.getControl().setLayoutData(gridData);
	}

	private void createColumns(final Composite parent, final TableViewer viewer) {
		// Each column passes its position, 0 to 6, both as the titles/bounds index and as the
		// comparator column, so a new column must keep all three in step.
		String[] titles = { "Pin Number", "Pin Name", "Signal Name", "Direction", "Value", "Pin Type", "Data Type" };
		int[] bounds = { 100, 100, 100, 100, 100, 100, 100 };
		
		// First column is for the Pin Number
		TableViewerColumn col = createTableViewerColumn(titles[0], bounds[0], 0);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Signal s = (Signal) element;
				// getPinNumber returns a boxed Integer, hence toString() on the result.
				return s.getPinNumber().toString();
			}
		});

		// Second column is for the Pin Name
		col = createTableViewerColumn(titles[1], bounds[1], 1);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Signal s = (Signal) element;

				return s.getModuleName();
			}
		});

		// Third column is for the Signal Name
		col = createTableViewerColumn(titles[2], bounds[2], 2);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Signal s = (Signal) element;
				return s.getSignalName();
			}
		});

		col.setEditingSupport(new SignalNameEditingSupport(viewer));

		// Fourth column, for the direction
		col = createTableViewerColumn(titles[3], bounds[3], 3);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Signal s = (Signal) element;
				// Any direction other than IChipKeys.INPUT is shown as Output.
				if (s.getDirection() == IChipKeys.INPUT)
					return "Input";
				else
					return "Output";
			}
		});
		
		col.setEditingSupport(new DirectionEditingSupport(viewer));
		
		col = createTableViewerColumn(titles[4], bounds[4], 4);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Signal s = (Signal) element;
				// Analog values are stored in hundredths of a volt: 330 becomes 3.30 and is shown
				// as 3.30 V. String.format uses the default locale, so the decimal separator may
				// be a comma.
				if (s.getDataType() == PinData.DigitalData)
					return Integer.toString(s.getValue());
				else
					return String.format("%.2f V", (float) s.getValue() / 100.f);
			}
		});
		
		col.setEditingSupport(new ValueEditingSupport(viewer));
		
		// This column and the pin number and pin name columns get no editing support, so only
		// signal name, direction, value and data type can be edited in the table.
		col = createTableViewerColumn(titles[5], bounds[5], 5);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Signal s = (Signal) element;
				switch(s.getPinType()){
					case IChipKeys.IO:
						return "I/O";
					case IChipKeys.INPUT_ONLY:
						return "Input Only";
					case IChipKeys.OUTPUT_ONLY:
						return "Output Only";
					case IChipKeys.POWER:
						return "Power";
					case IChipKeys.GROUND:
						return "Gnd";
					case IChipKeys.CLOCK_IN:
						return "Clk Input";
					case IChipKeys.CLOCK_OUT:
						return "Clk Output";
					case IChipKeys.ANALOG_REF_HIGH:
						return "Ref High";
					case IChipKeys.ANALOG_REF_LOW:
						return "Ref Low";
					case IChipKeys.ANALOG_POWER_IN:
						return "Vdd Input";
					case IChipKeys.ANALOG_GROUND_IN:
						return "Gnd Input";
					// Any pin type code not listed above shows as N/A.
					default:
						return "N/A";
				}
			}
		});
		
		col = createTableViewerColumn(titles[6], bounds[6], 6);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Signal s = (Signal) element;
				if (s.getDataType() == PinData.DigitalData)
					return "Digital";
				else
					return "Analog";
			}
		});
		col.setEditingSupport(new DataTypeEditingSupport(viewer));
	}

	private TableViewerColumn createTableViewerColumn(String title, int bound, final int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		// Users can move columns, but the index bound into the selection listener stays the one
		// given at creation. Sorting therefore follows a column's content, not its current
		// position.
		column.setMoveable(true);
		column.addSelectionListener(getSelectionAdapter(column, colNumber));
		return viewerColumn;
	}

	private SelectionAdapter getSelectionAdapter(final TableColumn column, final int index) {
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				comparator.setColumn(index);
				// A click on a new header sorts DOWN; a second click on the same header flips to
				// UP, and a third flips back to DOWN. The comparator receives the column index
				// before refresh re-sorts the rows.
				int dir = viewer.getTable().getSortDirection();
				if (viewer.getTable().getSortColumn() == column) {
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					dir = SWT.DOWN;
				}
				viewer.getTable().setSortDirection(dir);
				viewer.getTable().setSortColumn(column);
				viewer.refresh();
			}
		};
		return selectionAdapter;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	public TableViewer getViewer(){
		return viewer;
	}
	
	public static boolean isSignalViewVisible() {
		return signalViewVisible;
	}

	private static void setSignalViewVisible(boolean signalViewVisible) {
		SignalView.signalViewVisible = signalViewVisible;
	}

	@Override
	public void dispose() {
		// Clear the shared flag before the parent class disposes the part.
		setSignalViewVisible(false);
		super.dispose();
	}

	public class SignalList{
		
		
	}
}
