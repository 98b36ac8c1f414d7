/*
 * Builds a modal dialog of labelled input rows, each with a name, a text box and a unit. The rows
 * are arranged in one or two columns with OK and Cancel below, and the dialog blocks in its own
 * event loop until it closes. Callers set the row count with setNumOfInputs, fill the InputData
 * entries from getInputData, set title, header and style, and then call run, which turns each
 * InputData into an Input row. The rows read the style bits and the shared name width through the
 * outer instance while they are built. After run returns, getResponse gives the button code and
 * every field's final text.
 */
package com.pridefen.forms;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class InputWindow implements Runnable
{
    /**
     * Holds the text of whichever numeric field last gained focus and is shared by all rows. A
     * field reverts to it when its text cannot be parsed on focus loss.
     */
    private String buffer;

    GridData headerData;

    /**
     * Widest name label measured so far, which run copies into every row's name width hint so the
     * text boxes line up. It starts at Integer.MIN_VALUE so the first measured label always wins,
     * and it is not reset between runs.
     */
    int nameMaxWidth = Integer.MIN_VALUE;

    /**
     * Bit set of DIGITAL and TEXT_SIZE_TWO. Each Input reads it when constructed, so setStyle must
     * come before run.
     */
    int style = 0;

    public static final int DEFAULT = 0;

    public static final int DIGITAL = 1;

    public static final int TEXT_SIZE_TWO = 2;

    private Input[] inputs;

    private InputData[] inputData;

    private Response response;

    private int numOfInputs;

    String type;

    Display disp;

    Shell shell;

    public class Response
    {
        Canvas canvas;
        Button okButton;
        Button cancelButton;
        /**
         * Set to 0 after OK and 1 after Cancel or a frame close. It starts at 1, so no press at
         * all reads as cancel.
         */
        int buttonPressed = 1;
        String[] value;

        Response(Composite parent)
        {
            // Sized from numOfInputs when the response is built, so it matches the inputs array
            // that run creates just before it.
            value = new String[numOfInputs];

            canvas = new Canvas(parent, SWT.NONE);
            GridLayout layout = new GridLayout(2, true);
            GridData canvasData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
            canvas.setLayout(layout);
            canvas.setLayoutData(canvasData);

            GridData data = new GridData(GridData.FILL_BOTH);

            okButton = new Button(canvas, SWT.NONE);
            okButton.setLayoutData(data);
            okButton.setText("Ok");
            okButton.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    buttonPressed = 0;
                    for (int i = 0; i < numOfInputs; i++)
                    {
                        // Both buttons copy every field's text before disposing, so the values
                        // remain readable after the widgets are gone.
                        value[i] = inputs[i].value.getText();
                    }
                    close();
                }
            });

            cancelButton = new Button(canvas, SWT.NONE);
            cancelButton.setLayoutData(data);
            cancelButton.setText("Cancel");
            cancelButton.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    buttonPressed = 1;
                    for (int i = 0; i < numOfInputs; i++)
                    {
                        value[i] = inputs[i].value.getText();
                    }
                    close();
                }
            });

            canvas.pack();
        }
    }

    public class Input
    {
        GridData nameData;
        GridData valueData;
        Canvas canvas;
        int number;
        int offset = 0;
        Label name;
        Text value;
        Label unit;
        int nameWidth;
        int valueWidth;
        boolean hasUnit = true;
        boolean isEnabled = true;
        String nameStr;
        String valueStr;
        String unitStr;

        Input(Composite parent)
        {
            canvas = new Canvas(parent, SWT.NONE);
            GridLayout layout = new GridLayout(3, false);
            GridData canvasData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
            canvas.setLayout(layout);
            canvas.setLayoutData(canvasData);

            nameData = new GridData();
            valueData = new GridData();
            valueData.widthHint = 40;

            name = new Label(canvas, SWT.NONE);
            name.setLayoutData(nameData);

            value = new Text(canvas, SWT.BORDER);
            value.setLayoutData(valueData);
            // TEXT_SIZE_TWO takes precedence for the length cap: style 2 or 3 caps the box at 2
            // characters, style 1 caps it at 4, and style 0 sets no cap.
            if ((style & TEXT_SIZE_TWO) == TEXT_SIZE_TWO)
                value.setTextLimit(2);
            else if ((style & DIGITAL) == DIGITAL)
                value.setTextLimit(4);

            if ((style & DIGITAL) == DIGITAL)
            {
                value.addVerifyListener(new VerifyListener()
                {
                    public void verifyText(VerifyEvent event)
                    {
                        for (char chr : event.text.toCharArray())
                        {
                            // Accepts inserted text only if every character is 0-9, a-f or A-F, or
                            // the key was Backspace or Delete. A paste of "1F" passes and "1G" is
                            // refused whole. A deletion carries empty text, so the loop does not
                            // run and the deletion is allowed.
                            if (!((chr >= 48 && chr <= 57)
                                    || (chr >= 97 && chr <= 102)
                                    || (chr >= 65 && chr <= 70)
                                    || (event.character == '\b')
                                    || (event.character == SWT.DEL)))
                            {
                                event.doit = false;
                                break;
                            }
                        }
                    }
                });
            } else
            {
                value.addVerifyListener(new VerifyListener()
                {
                    public void verifyText(VerifyEvent event)
                    {
                        try
                        {
                            // Inserted text that parses as a float as a whole is accepted, so
                            // pasting "2.5" works. Otherwise only a typed digit, '.', Backspace or
                            // Delete gets through, which also refuses a typed minus sign.
                            Float.parseFloat(event.text);
                        } catch (NumberFormatException e) {
                            if (!((event.character >= 48 && event.character <= 57)
                                    || (event.character == '.')
                                    || (event.character == '\b')
                                    || (event.character == SWT.DEL)))
                            {
                                event.doit = false;
                            }
                        }
                    }

                });

                value.addFocusListener(new FocusAdapter()
                {
                    @Override
                    public void focusGained(FocusEvent event)
                    {
                        buffer = value.getText();
                    }

                    @Override
                    public void focusLost(FocusEvent event)
                    {
                        try
                        {
                            // Clamping needs both limits, so a field with only min or only max is
                            // just reformatted. For example, with min 0 and max 10 the text
                            // "12.345" becomes "10.00".
                            if (!(value.getData("max") == null || value.getData("min") == null))
                            {
                                // run stores the limits as Float objects, which is why these casts
                                // hold.
                                float max = (Float) value.getData("max");
                                float min = (Float) value.getData("min");

                                if (Float.parseFloat(value.getText()) > max)
                                    value.setText(String.format(Locale.ROOT, "%.2f", max));
                                if (Float.parseFloat(value.getText()) < min)
                                    value.setText(String.format(Locale.ROOT, "%.2f", min));
                            }

                            // Every accepted number is rewritten with two decimals and a dot
                            // separator through Locale.ROOT, so "3.14159" becomes "3.14". Empty or
                            // unparsable text throws here and brings back the buffered text.
                            value.setText(String.format(Locale.ROOT, "%.2f", Float.parseFloat(value.getText())));
                        } catch (NumberFormatException e) { value.setText(buffer); }
                    }
                });
            }

            unit = new Label(canvas, SWT.NONE);
        }

        /**
         * Only records the flag, which takes effect on the next draw call. This is why run sets it
         * before the name, value and unit.
         */
        public void setEnabled(boolean isEnabled)
        {
            this.isEnabled = isEnabled;
        }

        public void setName(String nameStr)
        {
            this.nameStr = nameStr;
            this.drawName();
        }

        public void drawName()
        {
            name.setText(nameStr);
            // Measures the label's preferred width and raises the outer maximum if this label is
            // wider.
            int width = name.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
            if (width > nameMaxWidth)
                nameMaxWidth = width;
            name.setEnabled(isEnabled);
        }

        public void setValue(String valueStr)
        {
            this.valueStr = valueStr;
            this.drawValue();
        }

        public void drawValue()
        {
            value.setText(valueStr);
            value.setEnabled(isEnabled);
        }

        public void setUnit(String unitStr)
        {
            this.unitStr = unitStr;
            this.drawUnit();
        }

        public void drawUnit()
        {
            unit.setText(unitStr);
            unit.setEnabled(isEnabled);
        }

        public boolean checkRange()
        {
            return true;
        }
    }

    /**
     * Plain holder that run reads field by field. enabled defaults to false, so a row stays
     * disabled unless the caller enables it, and unit defaults to the empty string. min and max
     * must be numeric text when set, since run parses them.
     */
    public class InputData
    {
        String name;
        String value;
        String unit = "";
        String max;
        String min;
        boolean enabled;

        public void setName(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return this.name;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return this.value;
        }

        public void setUnit(String unit)
        {
            this.unit = unit;
        }

        public String getUnit()
        {
            return this.unit;
        }

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }

        public boolean getEnabled()
        {
            return this.enabled;
        }

        public void setMax(String max)
        {
            this.max = max;
        }

        public String getMax()
        {
            return this.max;
        }

        public void setMin(String min)
        {
            this.min = min;
        }

        public String getMin()
        {
            return this.min;
        }
    }

    String title = "";
    String header = "";

    private Label headerLabel;
    private Canvas inputsCanvas;

    InputWindow()
    {
    }

    public InputData[] getInputData()
    {
        return inputData;
    }

    public void run()
    {
        Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
        GridLayout shellLayout = new GridLayout(1, true);

        disp = Display.getDefault();
        shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.CLOSE | SWT.APPLICATION_MODAL
                | SWT.BORDER | SWT.TITLE);
        // Handles closing from the window frame by reporting cancel while still copying each
        // field's text, as the Cancel button does.
        shell.addListener(
        		SWT.Close,
        		new Listener()
        		{
					public void handleEvent(Event event)
					{
						response.buttonPressed = 1;
						for (int i = 0; i < numOfInputs; i++)
						{
							response.value[i] = inputs[i].value.getText();
						}

					}
        		}
        );

        
        shell.setMinimumSize(150, SWT.DEFAULT);
        shell.setLayout(shellLayout);

        this.drawTitle();
        headerLabel = new Label(shell, SWT.WRAP);

        // Zero size hints keep the header label from taking space until drawHeader finds a
        // non-empty header.
        headerData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
        headerData.widthHint = 0;
        headerData.heightHint = 0;
        headerLabel.setLayoutData(headerData);
        this.drawHeader();

        inputsCanvas = new Canvas(shell, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        // Uses two columns only for 5 to 15 rows. 8 rows make 4 rows of 2, while 4 or 16 rows stay
        // in one column.
        if (numOfInputs > 4 && numOfInputs < 16)
        {
            layout.numColumns = 2;
        }
        GridData canvasData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
        inputsCanvas.setLayout(layout);
        inputsCanvas.setLayoutData(canvasData);
        inputs = new Input[numOfInputs];

        // Created after the inputs canvas, so the one-column shell layout places the buttons below
        // it. The Input rows are added to that canvas afterwards and still appear above the
        // buttons.
        response = new Response(shell);

        for (int i = 0; i < numOfInputs; i++)
        {
            inputs[i] = new Input(inputsCanvas);
            // Enabled state is set first because each draw call below applies it.
            inputs[i].setEnabled(inputData[i].enabled);
            inputs[i].setName(inputData[i].name);
            inputs[i].setValue(inputData[i].value);

            // Limits are parsed here and attached to the text box as Float data, where the focus
            // handler reads them. Non-numeric limit text throws out of run.
            if (inputData[i].getMin() != null)
                inputs[i].value.setData("min", Float.parseFloat(inputData[i].min));
            if (inputData[i].getMax() != null)
                inputs[i].value.setData("max", Float.parseFloat(inputData[i].max));

            inputs[i].setUnit(inputData[i].unit);
        }

        // Runs only after every row has been measured, so each name column takes the widest name.
        for (int i = 0; i < numOfInputs; i++)
        {
            inputs[i].nameData.widthHint = nameMaxWidth;
        }

        inputsCanvas.pack();
        shell.pack();
        // Centres the packed shell over the active workbench window. A 300x200 dialog over a
        // window at (0,0) sized 1000x800 lands at (350,300).
        shell.setLocation(bounds.x + (bounds.width - shell.getSize().x) / 2, bounds.y
                + (bounds.height - shell.getSize().y) / 2);

        shell.open();
        shell.layout();
        shell.setActive();

        while (!shell.isDisposed())
        {
            if (!disp.readAndDispatch()) disp.sleep();
        }
    }

    public void close()
    {
        if (!shell.isDisposed())
        {
            shell.dispose();
        }
    }

    public Input[] getInputs()
    {
        return inputs;
    }

    public Response getResponse()
    {
        return response;
    }

    public void drawTitle()
    {
        shell.setText(title);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Replaces inputData with fresh entries, so it must come before filling them through
     * getInputData. The count also sizes the rows and response values in run.
     */
    public void setNumOfInputs(int numOfInputs)
    {
        this.numOfInputs = numOfInputs;
        inputData = new InputData[numOfInputs];
        for (int i = 0; i < numOfInputs; i++)
        {
            inputData[i] = new InputData();
        }
    }

    public void drawHeader()
    {
        // Only a non-empty header gets a 190-pixel wrapping width and its natural height, while an
        // empty one keeps the zero hints.
        if (!header.equals(""))
        {
            headerData.widthHint = 190;
            headerData.heightHint = SWT.DEFAULT;
        }
        headerLabel.setText(header);
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public Label getHeader()
    {
        return headerLabel;
    }

    public void enableHeader(boolean enable)
    {
        if (!enable)
        {
            headerLabel.setSize(0, 0);
        }
    }

    public void setStyle(int style)
    {
        this.style = style;
    }

    public int getStyle()
    {
        return this.style;
    }
}
