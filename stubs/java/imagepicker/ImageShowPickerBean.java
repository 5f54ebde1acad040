// Stand-in for the ImageShowPicker library: written for this project. One image shown by ImageShowPickerView.
package imagepicker;

public abstract class ImageShowPickerBean {
    public abstract String getImageShowPickerUrl();
}
