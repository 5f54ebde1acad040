// Stand-in for the ImageShowPicker library: written for this project. Taps on the picker's tiles.
package imagepicker;

import java.util.List;

public interface ImageShowPickerListener {
    void addOnClickListener(int remainNum);

    void picOnClickListener(List<? extends ImageShowPickerBean> list, int position, int remainNum);

    void delOnClickListener(int position, int remainNum);
}
