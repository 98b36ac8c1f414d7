/*
 * Drives an SWT chip display from queued commands: callers put a command and its chip data into
 * two parallel queues through offerChipQueue, and run drains them pair by pair. For each pair, run
 * rebuilds or redraws the Chip widget and its ControlWindow, then refreshes the device name,
 * frequency and cycle labels. Listeners created in createChip and createControl handle clicks on
 * pin parts and on control window widgets. They keep track of one selected pin in the control
 * window and pass the user's choices to ChipResponse. The form must be set before any command that
 * builds the chip, since both widgets are created in its body.
 */
package com.pridefen.forms.chip;

import com.pridefen.forms.chip.data.ChipData;
import com.pridefen.forms.chip.data.PinData;
import com.pridefen.forms.chip.widget.Chip;
import com.pridefen.forms.chip.widget.ControlWindow;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ChipWindow implements Runnable
{
   /**
    * Shared by all instances, with one permit and fair ordering. Run holds it while removing a
    * command and its data, so the two queues are taken from as a pair.
    */
   public static Semaphore           semaphore = new Semaphore(1, true);

   Chip                              chip;
   SignalWindow signalWindow;
   private ControlWindow             controlWindow;
   /**
    * Kept in step with chipDataQueue: the Nth command belongs to the Nth data object, so both must
    * be offered and removed together.
    */
   private ConcurrentLinkedQueue<ChipCommand> chipCommandQueue = new ConcurrentLinkedQueue<ChipCommand>();
   private ConcurrentLinkedQueue<ChipData>    chipDataQueue    = new ConcurrentLinkedQueue<ChipData>();
   /**
    * Set true while run is draining the queues and false once it returns; read through
    * threadIsRunning.
    */
   private boolean                            threadRunning    = false;
   private ScrolledForm                       form;

   static final Display display  = Display.getDefault();

   public ChipWindow()
   {

   }

   /**
    * Appends the pair in this order. Run removes one element from each queue per command, so a
    * caller that offered to only one queue would shift every later pairing.
    */
   public void offerChipQueue(ChipCommand cwCmd, ChipData cwData)
   {
      chipCommandQueue.offer(cwCmd);
      chipDataQueue.offer(cwData);
   }

   @Override
   public void run()
   {
      threadRunning = true;
      try
      {
         // process queued commands until the queue is empty
         while (chipCommandQueue.size() != 0)
         {
            // Tracks whether this pass holds the permit, so the finally block releases it at most
            // once, also when acquire is interrupted or a later step throws.
            boolean held = false;
            try
            {
               semaphore.acquire();
               held = true;

               ChipCommand chipCommand = chipCommandQueue.remove();
               ChipData chipData = chipDataQueue.remove();

               // The permit is released before any widget is touched, so only the removal of the
               // pair is serialised.
               semaphore.release();
               held = false;

               switch (chipCommand.getCommand())
               {
               // ---------------------------------------------------------------
               // clear the chip display {1}
               // ---------------------------------------------------------------
                  case ChipCommand.Clear:
                  {
                     clear();
                     break;
                  }

               // ---------------------------------------------------------------
               // set pin properties from ChipData object {2}
               // ---------------------------------------------------------------
                  case ChipCommand.UpdatePackageType:
                  {
                     // Disposes the current chip and control window and builds new ones from this
                     // data before the pins are filled in.
                     createChipContents(chipData);
                     for (int pinIdx = 0; pinIdx < chipCommand.getPinCommands().length; pinIdx++)
                     {
                        // Pin numbers are one-based and indexes zero-based, so pin number 1 is
                        // index 0. The loop runs over the command's pin commands but reads
                        // chipData's pin array, so that array must be at least as long.
                        int pinNum = chipData.getPinData()[pinIdx].getNumber() - 1;
                        chip.getPin(pinNum).setPinData(chipData.getPinData()[pinIdx]);
                        chip.getPin(pinNum).updateDirection();
                        chip.getPin(pinNum).updateValue();
                        chip.getPin(pinNum).updateName();
                     }
                     break;
                  }

               // ---------------------------------------------------------------
               // update pin properties {3,6,7,8,9}
               // ---------------------------------------------------------------
                  case ChipCommand.UpdatePins:
                  case ChipCommand.ShowAnalogWindow:
                  case ChipCommand.HideAnalogWindow:
                  case ChipCommand.ShowControlWindow:
                  case ChipCommand.HideControlWindow:
                  {
                     // Each pin's data is stored first, in the pin and in the chip's data that the
                     // displayed-pins reply reads, keeping the pin's displayed state. Then only the
                     // parts named by its pin command are redrawn: 0 redraws all three, 1 direction,
                     // 2 value, 4 name. Any other code stores the data without a redraw.
                     for (int pinIdx = 0; pinIdx < chipCommand.getPinCommands().length; pinIdx++)
                     {
                        int pinNum = chipData.getPinData()[pinIdx].getNumber() - 1;
                        chip.getData().updatePinData(chipData.getPinData()[pinIdx]);
                        chip.getPin(pinNum).setPinData(chipData.getPinData()[pinIdx]);
                        // Set for every pin, so after the loop the control window holds the
                        // digital value and direction of the last pin in the list.
                        controlWindow.setDigitalValue(chipData.getPinData()[pinIdx].getDigitalValue());
                        controlWindow.setDirection(chipData.getPinData()[pinIdx].getDirection());

                        switch (chipCommand.getPinCommands()[pinIdx])
                        {
                           case ChipCommand.AddPin:
                              chip.getPin(pinNum).updateDirection();
                              chip.getPin(pinNum).updateValue();
                              chip.getPin(pinNum).updateName();
                              break;
                           case ChipCommand.UpdatePinDirection:
                              chip.getPin(pinNum).updateDirection();
                              break;
                           case ChipCommand.UpdatePinValue:
                              chip.getPin(pinNum).updateValue();
                              break;
                           case ChipCommand.UpdatePinModuleName:
                              chip.getPin(pinNum).updateName();
                              break;
                        }
                     }
                     // open the control window
                     if (chipCommand.getCommand() == ChipCommand.ShowControlWindow)
                     {
                        controlWindow.show();
                     }
                     // close the control window
                     if (chipCommand.getCommand() == ChipCommand.HideControlWindow)
                     {
                        controlWindow.hide();
                     }
                     // open the analog window with the voltage control pin's values
                     if (chipCommand.getCommand() == ChipCommand.ShowAnalogWindow)
                     {
                        // The pin name and the analog range come from the command's voltage
                        // control fields, not from any pin's data.
                        controlWindow.setPinName(chipCommand.getVControlPinName());
                        controlWindow.setAnalogMaxValue(chipCommand.getVControlMaxValue());
                        controlWindow.setAnalogMinValue(chipCommand.getVControlMinValue());
                        controlWindow.setAnalogCurrentValue(chipCommand.getVControlCurrentValue());
                        controlWindow.show();
                        controlWindow.setDataType(PinData.AnalogData);
                     }
                     // close the analog window
                     if (chipCommand.getCommand() == ChipCommand.HideAnalogWindow)
                     {
                        controlWindow.hide();
                     }
                     // position the control window relative to the chip
                     controlWindow
                           .setLocation(
                                 ChipStyle.centerX(controlWindow.getCanvas(),
                                       chip.getCanvas()), ChipStyle.getYOffset(controlWindow.getCanvas(),
                                       chip.getCanvas(), 0));
                     break;
                  }

               // ---------------------------------------------------------------
               // recreate chip contents and update pin properties {5}
               // ---------------------------------------------------------------
                  case ChipCommand.UpdateAllPins:
                  {
                     // Like the package type case, but the value is drawn before the direction,
                     // and the control window is placed again after the pins are set.
                     createChipContents(chipData);
                     for (int pinIdx = 0; pinIdx < chipCommand.getPinCommands().length; pinIdx++)
                     {
                        int pinNum = chipData.getPinData()[pinIdx].getNumber() - 1;
                        chip.getPin(pinNum).setPinData(chipData.getPinData()[pinIdx]);
                        chip.getPin(pinNum).updateValue();
                        chip.getPin(pinNum).updateDirection();
                        chip.getPin(pinNum).updateName();
                     }
                     // position the control window relative to the chip
                     controlWindow
                           .setLocation(
                                 ChipStyle.centerX(controlWindow.getCanvas(),
                                       chip.getCanvas()), ChipStyle.getYOffset(controlWindow.getCanvas(),
                                       chip.getCanvas(), 0));
                     break;
                  }
               }

               // Runs for every command, including Clear. After Clear the chip is disposed but the
               // field is not set to null, so the isDisposed test is what skips the labels.
               // chipData must be non-null here.
               if (chip != null)
               {
                  if (!chip.isDisposed())
                  {
                     // Each label is set only when its text differs from the data, so repeated
                     // commands with the same values leave the labels untouched.
                     if (!chip.getDeviceNameLabelText().equals(chipData.getDeviceName()))
                     {
                        chip.setDeviceName(chipData.getDeviceName());
                     }
                     if (!chip.getFreqLabelText().equals(chipData.getFreq()))
                     {
                        chip.setFreq(chipData.getFreq());
                     }
                     // Only chips of the ICS type show a cycle count.
                     if (chipData.getChipType() == ChipData.ICS)
                     {
                        if (!chip.getCyclesLabelText().equals(chipData.getCycles()))
                        {
                           chip.setCycles(chipData.getCycles());
                        }
                     }
                  }
               }
            }

            catch (InterruptedException e)
            {
            }
            finally
            {
               /*
                * Release the semaphore if this run still holds it; a permit taken by another
                * thread (the request thread offering a command) is not this run's to release.
                */
               if (held)
                  semaphore.release();
            }
         }
      }

      catch (Exception e)
      {
         // Any exception other than an interrupt ends the whole run, since this catch is outside
         // the loop, and unprocessed pairs stay in the queues.
         e.printStackTrace(System.err);
      }
      // Reached both when the command queue is empty and after an exception.
      threadRunning = false;
   }

   public void close()
   {
      // Only marks the chip as closed; chip must already have been created.
      chip.setOpened(false);
   }

   protected void createChipContents(ChipData chipData)
   {
      // The old widgets are disposed first. The chip is built before the control window because
      // createControl reads the new chip's pins and places itself relative to the chip's canvas.
      clear();
      createChip(chipData);
      createControl(chipData);
      chip.setOpened(true);
   }

   protected void createChip(final ChipData chipData)
   {
      // set up a display for displaying a target chip
      chip = new Chip(form.getBody(), chipData);

      // select none if we click on the window background
      chip.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseDown(MouseEvent e)
         {
            // Integer.MAX_VALUE in the control window's pin selection means no pin is selected;
            // any other value is the selected pin's zero-based index.
            if (controlWindow.getPinSelection() != Integer.MAX_VALUE)
            {
               deselect(controlWindow.getPinSelection());
            }
         }
      });

      // The name, direction and value parts of each pin get the same pair of handlers. A double
      // click hands the pin's data and the clicked part to ChipResponse. A press selects the pin
      // if it is controllable, and otherwise clears any current selection.
      for (int i = 0; i < chipData.getNumOfPins(); i++)
      {
         // final copy of the index for use in the listeners
         final int pinIdx = i;

         // add pin listeners to chip
         chip.getPin(pinIdx).getName().addMouseListener(new MouseAdapter()
         {
            @Override
            public void mouseDoubleClick(MouseEvent event)
            {
               // send the info to ChipResponse for processing
               ChipResponse.processDoubleClick(chip.getPin(pinIdx).getPinData(), ChipResponse.PinName);
            }

            @Override
            public void mouseDown(MouseEvent event)
            {
               // The pin data is read at click time, so a later setPinData can change whether this
               // pin can be selected.
               if (chip.getPin(pinIdx).getPinData().isControllable())
               {
                  processSingleClick(pinIdx);
               }
               else
               {
                  if (controlWindow.getPinSelection() != Integer.MAX_VALUE)
                     deselect(controlWindow.getPinSelection());
               }
            }
         });

         chip.getPin(pinIdx).getDirection().addMouseListener(new MouseAdapter()
         {
            @Override
            public void mouseDoubleClick(MouseEvent event)
            {
               // send the info to ChipResponse for processing
               ChipResponse.processDoubleClick(chip.getPin(pinIdx).getPinData(), ChipResponse.PinDirection);
            }

            @Override
            public void mouseDown(MouseEvent event)
            {
               if (chip.getPin(pinIdx).getPinData().isControllable())
               {
                  processSingleClick(pinIdx);
               }
               else
               {
                  if (controlWindow.getPinSelection() != Integer.MAX_VALUE)
                     deselect(controlWindow.getPinSelection());
               }
            }
         });

         chip.getPin(pinIdx).getValue().addMouseListener(new MouseAdapter()
         {

            @Override
            public void mouseDoubleClick(MouseEvent event)
            {
               // send the info to ChipResponse for processing
               ChipResponse.processDoubleClick(chip.getPin(pinIdx).getPinData(), ChipResponse.PinValue);
            }

            @Override
            public void mouseDown(MouseEvent event)
            {
               if (chip.getPin(pinIdx).getPinData().isControllable())
               {
                  processSingleClick(pinIdx);
               }
               else
               {
                  if (controlWindow.getPinSelection() != Integer.MAX_VALUE)
                     deselect(controlWindow.getPinSelection());
               }
            }
         });
      }
   }

   protected void createControl(ChipData chipData)
   {
      // Built in the same form body as the chip and from the same data.
      controlWindow = new ControlWindow(form.getBody(), chipData);

      // The combo lists the one-based numbers of controllable pins only; for a chip whose pins 2
      // and 5 are controllable it holds "2" and "5".
      for (int i = 1; i <= chipData.getNumOfPins(); i++)
      {
         if (chip.getPin(i - 1).getPinData().isControllable())
            controlWindow.getPinNumCombo().add(Integer.toString(i));
      }

      controlWindow.getPinNumCombo().addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // The combo text is parsed as a pin number and acted on only when it differs from the
            // control window's current number. Choosing "3" clears any previous selection and
            // selects index 2.
            if (controlWindow.getPinNumber() != Integer.valueOf(controlWindow.getPinNumCombo()
                  .getText()))
            {
               int pinNumber = Integer.valueOf(controlWindow.getPinNumCombo().getText());
               controlWindow.setPinNumber(pinNumber);
               ChipResponse.setPinNumber(Integer.valueOf(controlWindow.getPinNumCombo().getText()));
               int pinIdx = pinNumber - 1;
               if (controlWindow.getPinSelection() != Integer.MAX_VALUE)
                  deselect(controlWindow.getPinSelection());
               select(pinIdx);
            }
         }
      });

      controlWindow.getDataTypeCombo().addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // if combo selection *CHANGED* then apply to outputs
            if (controlWindow.getDataType() != controlWindow.getDataTypeCombo().getSelectionIndex())
            {
               // The combo's selection index is used directly as the data type code, and
               // ChipResponse is told that the control changed.
               int dataType = controlWindow.getDataTypeCombo().getSelectionIndex();
               controlWindow.setDataType(dataType);
               ChipResponse.setControlChanged(true);
               ChipResponse.setDataType(controlWindow.getDataTypeCombo().getSelectionIndex());
            }
            // With no pin selected (control window opened by command 6 or 8) the value is kept.
            if (controlWindow.getPinSelection() != Integer.MAX_VALUE)
               controlWindow.setAnalogCurrentValue(chip.getPin(controlWindow.getPinSelection())
                     .getPinData().getAnalogValue());
         }
      });

      controlWindow.getPinValueHighButton().addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // Flags a value change and a control change in ChipResponse, sends HIGH and mirrors it
            // in the control window; the low button below does the same with LOW.
            ChipResponse.setPinValueChanged(true);
            ChipResponse.setControlChanged(true);
            ChipResponse.setDigitalValue(IChipKeys.HIGH);
            controlWindow.setDigitalValue(IChipKeys.HIGH);
         }
      });

      controlWindow.getPinValueLowButton().addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            ChipResponse.setPinValueChanged(true);
            ChipResponse.setControlChanged(true);
            ChipResponse.setDigitalValue(IChipKeys.LOW);
            controlWindow.setDigitalValue(IChipKeys.LOW);
         }
      });

      // The direction buttons flag a direction change and send INPUT or OUTPUT to ChipResponse and
      // the control window; they do not redraw the selected pin's widgets.
      controlWindow.getPinDirectionInButton().addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // set pin(s) to input
            controlWindow.setDirection(IChipKeys.INPUT);
            ChipResponse.setControlChanged(true);
            ChipResponse.setPinDirection(IChipKeys.INPUT);
            ChipResponse.setPinDirectionChanged(true);
         }
      });

      controlWindow.getPinDirectionOutButton().addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // set pin(s) to output
            ChipResponse.setControlChanged(true);
            ChipResponse.setPinDirection(IChipKeys.OUTPUT);
            ChipResponse.setPinDirectionChanged(true);
            controlWindow.setDirection(IChipKeys.OUTPUT);

         }
      });

      controlWindow.getAnalogValueScale().addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // The scale works in hundredths of a volt, so a selection of 330 is shown as "3.30 V".
            // Each move copies the current value and the range to both the control window and
            // ChipResponse.
            controlWindow.setAnalogCurrentValue(controlWindow.getAnalogValueScale().getSelection());
            controlWindow.setAnalogMaxValue(controlWindow.getAnalogValueScale().getMaximum());
            controlWindow.setAnalogMinValue(controlWindow.getAnalogValueScale().getMinimum());
            controlWindow.getAnalogCurrentValueLabel().setText(
                  String.format("%.2f V", ((float) controlWindow.getAnalogValueScale()
                        .getSelection()) / 100));
            // Recomputes the label's size so the new text fits.
            controlWindow.getAnalogCurrentValueLabel().pack();
            ChipResponse.setControlChanged(true);
            ChipResponse.setPinValueChanged(true);
            ChipResponse.setAnalogValue(controlWindow.getAnalogValueScale().getSelection());
            ChipResponse.setAnalogMax(controlWindow.getAnalogValueScale().getMaximum());
            ChipResponse.setAnalogMin(controlWindow.getAnalogValueScale().getMinimum());
         }
      });

      // position the control window relative to the chip
      controlWindow.setLocation(
            ChipStyle.centerX(controlWindow.getCanvas(), chip.getCanvas()),
            ChipStyle.getYOffset(controlWindow.getCanvas(), chip.getCanvas(), 0));
   }

   /**
    * Resets the selection to the no-selection value, hides the control window and restores the
    * normal background of the pin's direction part. idx must be a valid index of the current chip.
    */
   private void deselect(int idx)
   {
      controlWindow.setPinSelection(Integer.MAX_VALUE);
      controlWindow.hide();
      chip.getPin(idx).getDirection().setBackground(ChipStyle.BACKGROUND_COLOR);
   }

   /**
    * Marks the pin selected and highlights its direction part. Copies its number (idx plus one),
    * ID, module name, data type, digital value, direction and analog range into the control
    * window, and its number, ID, names and data type into ChipResponse, so both describe the same
    * pin.
    */
   private void select(int idx)
   {
      controlWindow.setPinSelection(idx);
      controlWindow.show();
      chip.getPin(idx).getDirection()
            .setBackground(ChipStyle.CHIP_WINDOW_PIN_SELECTION_COLOR);
      controlWindow.setPinNumber(idx + 1);
      ChipResponse.setPinNumber(idx + 1);
      controlWindow.setPinID(chip.getPin(idx).getPinData().getID());
      ChipResponse.setPinID(chip.getPin(idx).getPinData().getID());
      controlWindow.setFocus();
      controlWindow.setPinName(chip.getPin(idx).getPinData().getModuleName());
      ChipResponse.setModuleName(chip.getPin(idx).getPinData().getModuleName());
      ChipResponse.setSignalName(chip.getPin(idx).getPinData().getSignalName());
      controlWindow.setDataType(chip.getPin(idx).getPinData().getDataType());
      ChipResponse.setDataType(chip.getPin(idx).getPinData().getDataType());
      controlWindow.setDigitalValue(chip.getPin(idx).getPinData().getDigitalValue());
      controlWindow.setDirection(chip.getPin(idx).getPinData().getDirection());
      controlWindow.setAnalogMinValue(chip.getPin(idx).getPinData().getAnalogMin());
      controlWindow.setAnalogMaxValue(chip.getPin(idx).getPinData().getAnalogMax());
      controlWindow.setAnalogCurrentValue(chip.getPin(idx).getPinData().getAnalogValue());
   }

   private void clear()
   {
      // Empties the status text and disposes both widgets. The fields keep the disposed objects,
      // so later code has to test isDisposed rather than null.
      ChipView.setStatusText("");
      if (chip != null)
         chip.dispose();
      if (controlWindow != null)
         controlWindow.dispose();
   }

   private void processSingleClick(int pinIdx)
   {
      // set the pin selection data
      if (controlWindow.getPinSelection() != Integer.MAX_VALUE)
         deselect(controlWindow.getPinSelection());

      // Clicking the pin that is already selected deselects it and selects it again, hiding and
      // then reshowing the control window.
      select(pinIdx);
   }

   public ScrolledForm getForm()
   {
      return form;
   }

   /**
    * The form's body is the parent of the chip and the control window, so the form must be set
    * before the first command that builds them.
    */
   public void setForm(ScrolledForm form)
   {
      this.form = form;
   }

   public boolean threadIsRunning()
   {
      return threadRunning;
   }

   public Chip getChip()
   {
      return chip;
   }
}
