/*
 * Shows three linked NumberPickers filled from DatabaseManager. BasePopupWindow's constructor
 * drives setup: initComponent gets the manager, initView finds the pickers, initData loads
 * provinces and cascades through loadCities and loadDistricts, and initListener wires the reloads
 * and submit. fill keeps each picker's range equal to its list, and picked maps a picker value
 * back to a Region.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow.pick;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.dataBase.DatabaseManager;
import com.meldavan.qiguanbang.entity.Region;
import com.meldavan.qiguanbang.wdigets.popupWindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city and district from the regions table (provinces are level 1). Changing a
 * level reloads the levels below it. Submit reports the three picks; a level without entries
 * reports null.
 */
public class RegionPickerPopupWindow extends BasePopupWindow {

    /**
     * None of these fields has an initializer. The super constructor sets them through the init
     * hooks, and an initializer would run afterwards and wipe them out.
     */
    private DatabaseManager databaseManager;
    private NumberPicker provinceNp;
    private NumberPicker cityNp;
    private NumberPicker districtNp;
    private List<Region> provinceList;
    private List<Region> cityList;
    private List<Region> districtList;
    /**
     * Set only after construction, so it is still null while setup runs.
     */
    private OnSubmitTvClickListener onSubmitTvClickListener;

    /**
     * All loading happens inside super(context), through the overridden init methods.
     */
    public RegionPickerPopupWindow(Context context) {
        super(context);
    }

    /**
     * The names of the picks that exist, joined by spaces, e.g. "广东 深圳 南山".
     */
    public static String getAddress(Region first, Region second, Region third) {
        // For example, (广东, null, 南山) gives "广东 南山", since a space goes only before names after
        // the first.
        StringBuilder address = new StringBuilder();
        for (Region region : new Region[]{first, second, third}) {
            if (region != null) {
                address.append(address.length() == 0 ? "" : " ").append(region.getName());
            }
        }
        return address.toString();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popup_window_region_picker;
    }

    @Override
    protected void initComponent() {
        databaseManager = DatabaseManager.getInstance(context);
    }

    @Override
    protected void initView() {
        provinceNp = (NumberPicker) windowView.findViewById(R.id.province_np);
        cityNp = (NumberPicker) windowView.findViewById(R.id.city_np);
        districtNp = (NumberPicker) windowView.findViewById(R.id.district_np);
    }

    @Override
    protected void initData() {
        provinceList = databaseManager.queryElements(1);
        fill(provinceNp, provinceList);
        // Cascades to the cities and districts of the first province.
        loadCities();
    }

    @Override
    protected void initListener() {
        setExternalViewCanDismiss(windowView.findViewById(R.id.external_view));
        setExternalViewCanDismiss(windowView.findViewById(R.id.cancel_tv));
        provinceNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets city and district to their first entries through
                // loadCities.
                loadCities();
            }
        });
        cityNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                loadDistricts();
            }
        });
        windowView.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the listener runs.
                dismiss();
                if (onSubmitTvClickListener != null) {
                    onSubmitTvClickListener.onSubmitTvClick(picked(provinceNp, provinceList),
                            picked(cityNp, cityList), picked(districtNp, districtList));
                }
            }
        });
    }

    private void loadCities() {
        // An empty province list gives a null parent. children turns that into an empty list, so
        // the lower levels empty out too.
        cityList = children(picked(provinceNp, provinceList));
        fill(cityNp, cityList);
        loadDistricts();
    }

    private void loadDistricts() {
        districtList = children(picked(cityNp, cityList));
        fill(districtNp, districtList);
    }

    private List<Region> children(Region parent) {
        // queryChild is asked only for a real parent.
        return parent == null ? new ArrayList<Region>() : databaseManager.queryChild(parent);
    }

    private static Region picked(NumberPicker picker, List<Region> list) {
        // Relies on fill keeping the picker's range equal to the list size. On an empty list the
        // picker still shows one blank entry at value 0, which is reported as null.
        return list.isEmpty() ? null : list.get(picker.getValue());
    }

    private static void fill(NumberPicker picker, List<Region> list) {
        // At least one slot, because a NumberPicker needs one or more values. Three cities give a
        // range of 0 to 2. No cities give one blank entry.
        String[] names = new String[Math.max(1, list.size())];
        names[0] = "";
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        // The old names go first, so that a shorter list never meets a larger range.
        picker.setDisplayedValues(null);
        // The range is changed only while no displayed values are set, because NumberPicker
        // rejects a displayed array shorter than its range.
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Goes back to the first entry so the value always lies inside the new range.
        picker.setValue(0);
        // Set after the range, so the wheel stops at both ends of the new list.
        picker.setWrapSelectorWheel(false);
    }

    public void setOnSubmitTvClickListener(OnSubmitTvClickListener listener) {
        this.onSubmitTvClickListener = listener;
    }

    /**
     * Any argument may be null when its level had no entries.
     */
    public interface OnSubmitTvClickListener {
        void onSubmitTvClick(Region first, Region second, Region third);
    }
}
