/*
 * Builds one form for three jobs on a ticket and sends it through SobotOrderService. onCreate
 * fixes the mode and lays out the matching views; only when creating does it start the two-step
 * template and field fetch. Each picked picture is uploaded at once into pic_list, which
 * PicAdapter draws and the photo list screen may trim. Pressing submit runs checkForm, which also
 * copies the custom field rows into cusFields. toSobotTicket then builds the request from the
 * original ticket, the template fields, the picture keys and the typed text. The answer decides
 * whether lists are refreshed by broadcast or the caller gets result 305.
 */
package com.sobot.custom.activity.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crmlibrary.model.SobotUploadFileModel;
import com.sobot.crmlibrary.model.SobotUploadFileModelResult;
import com.sobot.custom.model.UploadAppFileModelResult;
import com.sobot.custom.utils.BitmapUtil;
import com.sobot.custom.utils.ChatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.kyleduo.switchbutton.SwitchButton;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.model.TicketModel;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.workorderlibrary.api.SobotOrderService;
import com.sobot.workorderlibrary.api.SobotOrderServiceImpl;
import com.sobot.workorderlibrary.api.model.SobotTicketModel;
import com.sobot.workorderlibrary.api.model.SobotTicketTemplateModel;

/**
 * The ticket form. work_order_display_type picks the mode: 0 (or none) creates a ticket, 1 replies
 * to the ticket under work_order_data, 2 edits it. A ticket needs a title and a description, a
 * reply needs its text. Replies and edits answer result code 305 so the detail page reloads; a new
 * ticket makes the ticket lists refresh. Pictures picked from the gallery are uploaded at once and
 * sent with the form (at most five); tapping one opens them in PhotoListActivity, where one can be
 * taken off again. A new ticket takes the default template: its custom fields are laid out by type
 * in work_order_customer_field_list_layout, the required ones must be filled, and their values go
 * with the ticket as extendFields (the fields as JSON), with the template's id.
 */
public class CreateWorkOrderActivity extends TitleActivity {
    /**
     * Mode values read from work_order_display_type. Any other number takes the create/edit layout
     * branch with the create title, and is sent as a new ticket without a template.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_EDIT = 2;

    SwitchButton iv_work_order_display_level;
    RelativeLayout rl_work_order_display_level;
    SwitchButton iv_work_order_reply_display_level;
    TextView work_order_content;
    EditText work_order_title;
    EditText et_work_order_describe;
    EditText et_work_order_reply_describe;
    RecyclerView rv_work_order_pic;
    LinearLayout work_order_ll_reply_gone;
    LinearLayout work_order_edit_reply_layout;
    LinearLayout work_order_customer_field_list_layout;
    LinearLayout work_order_reply_permssion;
    LinearLayout work_order_reply_permssion_line;

    /**
     * Current mode. It may be changed once in onCreate, and afterwards decides layout, checks,
     * request and result handling.
     */
    private int displayType;
    /**
     * The ticket being replied to or edited. It is null when creating, and then customerId below
     * is used instead.
     */
    private TicketModel ticket;
    private String customerId;
    private SobotOrderService orderService;
    private static final int MAX_PICS = 5;
    private static final int REQUEST_PICK_PHOTO = 702;
    private static final int REQUEST_PHOTO_LIST = 302;
    /**
     * Files already uploaded, in the order shown. Their keys are joined into the request, and the
     * list is replaced wholesale when the photo list screen returns.
     */
    private final ArrayList<UploadAppFileModelResult> pic_list = new ArrayList<>();
    private PicAdapter picAdapter;
    /**
     * Set only when creating and a template flagged default was found. When set, toSobotTicket
     * sends a template id and extendFields.
     */
    private SobotTicketTemplateModel template;
    /**
     * Custom fields of that template. The list is empty until the field request succeeds, so a
     * form submitted before then skips all required-field checks.
     */
    private List<SobotCusFieldConfig> cusFields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_work_order);
        orderService = new SobotOrderServiceImpl(getApplicationContext());
        Intent intent = getIntent();
        displayType = intent.getIntExtra("work_order_display_type", TYPE_CREATE);
        ticket = (TicketModel) intent.getSerializableExtra("work_order_data");
        customerId = intent.getStringExtra("userId");
        // Reply and edit need a ticket to read. Without one the screen falls back to creating,
        // which also keeps the reply branch below from reading a null ticket.
        if (ticket == null && displayType != TYPE_CREATE) {
            displayType = TYPE_CREATE;
        }
        showLeftView(0, true);
        showRightView(0, R.string.work_order_submit, true);
        picAdapter = new PicAdapter();
        // Four cells per row. With at most five cells (pictures plus the add cell), the grid never
        // exceeds two rows.
        rv_work_order_pic.setLayoutManager(new GridLayoutManager(this, 4));
        rv_work_order_pic.setAdapter(picAdapter);
        if (displayType == TYPE_REPLY) {
            setTitle(getString(R.string.work_order_reply));
            work_order_ll_reply_gone.setVisibility(View.GONE);
            rl_work_order_display_level.setVisibility(View.GONE);
            work_order_edit_reply_layout.setVisibility(View.VISIBLE);
            // A reply shows the ticket's title as text and switches to the reply section, hiding
            // the create/edit section and the ticket display switch.
            work_order_content.setText(ticket.getTicketTitle());
        } else {
            setTitle(getString(displayType == TYPE_EDIT ? R.string.work_order_edit : R.string.work_order_create));
            work_order_ll_reply_gone.setVisibility(View.VISIBLE);
            work_order_edit_reply_layout.setVisibility(View.GONE);
            work_order_reply_permssion.setVisibility(View.GONE);
            work_order_reply_permssion_line.setVisibility(View.GONE);
            // Edit fills title and description from the ticket; creating starts with them blank.
            if (ticket != null) {
                work_order_title.setText(ticket.getTicketTitle());
                et_work_order_describe.setText(ticket.getTicketContent());
            }
        }
        // Only new tickets get a template. Reply and edit never fetch fields, so cusFields stays
        // empty for them.
        if (displayType == TYPE_CREATE) {
            requestTemplate();
        }
    }

    /** The default template of a new ticket, then its fields. */
    private void requestTemplate() {
        orderService.getTicketTemplateList(this, -1, new SobotResultCallBack<List<SobotTicketTemplateModel>>() {
            @Override
            public void onSuccess(List<SobotTicketTemplateModel> list) {
                // Walks the whole list, so if several templates are flagged default the last one
                // wins. If none is flagged, no custom fields and no template id are sent.
                for (SobotTicketTemplateModel item : list) {
                    if (item.getIsDefaultTemplate() == 1) {
                        template = item;
                    }
                }
                if (template == null) {
                    return;
                }
                orderService.queryAppTemplateFiledInfoByTemplateId(CreateWorkOrderActivity.this, template.getTemplateId(), new SobotResultCallBack<List<SobotCusFieldConfig>>() {
                    @Override
                    public void onSuccess(List<SobotCusFieldConfig> fields) {
                        // Kept so readCusFields can later find each field's row and store the
                        // user's input back into these same objects, which are then serialized.
                        cusFields = fields;
                        CustomFieldsUtils.addWorkOrderUserCusFields(CreateWorkOrderActivity.this, fields, work_order_customer_field_list_layout);
                    }

                    @Override
                    public void onFailure(Exception e, String msg) {
                        showCustomToast(msg);
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String msg) {
                showCustomToast(msg);
            }
        });
    }

    /**
     * Reads each field's value from its row (tagged with the field id) by field type: the text of
     * the input that type shows, or for option fields the value kept as the tag.
     */
    private void readCusFields() {
        for (SobotCusFieldConfig field : cusFields) {
            View row = work_order_customer_field_list_layout.findViewWithTag(field.getFieldId());
            // A field whose row is not in the layout keeps whatever value it already had.
            if (row == null) {
                continue;
            }
            // Every type other than single line, multi line or number is read from the date click
            // text view.
            int input = R.id.call_customer_date_text_click;
            if (field.getFieldType() == CustomFieldsUtils.TYPE_SINGLE_LINE) {
                input = R.id.call_customer_field_text_single;
            } else if (field.getFieldType() == CustomFieldsUtils.TYPE_MULTI_LINE) {
                input = R.id.call_customer_field_text_more_content;
            } else if (field.getFieldType() == CustomFieldsUtils.TYPE_NUMBER) {
                input = R.id.call_customer_field_text_number;
            }
            TextView view = row.findViewById(input);
            String text = view.getText().toString().trim();
            field.setFieldText(text);
            // Types numbered above TYPE_NUMBER keep their chosen value as the view's tag. That tag
            // becomes the value, and the shown text only the label. Without a tag, or for typed
            // fields, value and text are the same string.
            field.setFieldValue(field.getFieldType() > CustomFieldsUtils.TYPE_NUMBER && view.getTag() != null ? view.getTag().toString() : text);
        }
    }

    @Override
    public void rightMethod() {
        submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the returned content URI is checked, not resultCode. A path that cannot be resolved
        // or no longer exists is ignored without a message.
        if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            String path = ChatUtils.getPath(getApplicationContext(), data.getData());
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                upload(path);
            }
        } else if (requestCode == REQUEST_PHOTO_LIST && (resultCode == 302 || resultCode == 306) && data != null) {
            ArrayList<UploadAppFileModelResult> left = (ArrayList<UploadAppFileModelResult>) data.getSerializableExtra("work_order_pic_list");
            pic_list.clear();
            if (left != null) {
                pic_list.addAll(left);
            }
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uploads one local file behind a progress dialog. On success it stores the server's key,
     * name, URL and type plus the local path, which PicAdapter prefers for display. An answer
     * without an item adds nothing and shows no message.
     */
    private void upload(final String path) {
        DialogUtils.startProgressDialog(this);
        orderService.sendFileByWorkOrder(this, null, path, new SobotResultCallBack<SobotUploadFileModel>() {
            @Override
            public void onSuccess(SobotUploadFileModel result) {
                DialogUtils.stopProgressDialog(CreateWorkOrderActivity.this);
                if (result == null || result.getData() == null || result.getData().getItem() == null) {
                    return;
                }
                SobotUploadFileModelResult file = result.getData().getItem();
                UploadAppFileModelResult pic = new UploadAppFileModelResult();
                pic.setFileNumKey(file.getFileNumKey());
                pic.setFileName(file.getFileName());
                pic.setFileUrl(file.getFileUrl());
                pic.setFileType(file.getFileType());
                pic.setLocalPath(path);
                pic_list.add(pic);
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                DialogUtils.stopProgressDialog(CreateWorkOrderActivity.this);
                showCustomToast(msg);
            }
        });
    }

    /** The uploaded pictures, then a cell to add one while there are fewer than five. */
    private class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // Three pictures give four cells, the last being the add cell. With five pictures
            // there are five cells and no add cell, so no sixth picture can be added here.
            return pic_list.size() < MAX_PICS ? pic_list.size() + 1 : pic_list.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_order_pic, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageView pic = holder.itemView.findViewById(R.id.iv_work_order_pic);
            ImageView add = holder.itemView.findViewById(R.id.iv_work_order_pic_add);
            // Any position past the pictures is the add cell; given getItemCount, only the last
            // position can be.
            boolean isAdd = position >= pic_list.size();
            pic.setVisibility(isAdd ? View.GONE : View.VISIBLE);
            add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
            if (isAdd) {
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPicFromLocal();
                    }
                });
                return;
            }
            UploadAppFileModelResult file = pic_list.get(position);
            pic.setContentDescription(file.getFileName());
            // The local copy is shown when known, else the uploaded URL.
            BitmapUtil.display(CreateWorkOrderActivity.this, TextUtils.isEmpty(file.getLocalPath()) ? file.getFileUrl() : file.getLocalPath(), pic);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CreateWorkOrderActivity.this, PhotoListActivity.class);
                    // The whole list and the tapped index go to the photo list screen. Its result,
                    // handled in onActivityResult, becomes the new list.
                    intent.putExtra("work_order_pic_list", pic_list);
                    intent.putExtra("work_order_pic_list_current_item", position);
                    intent.putExtra("isDisplayReply", 2);
                    intent.putExtra("intentBoolean", true);
                    startActivityForResult(intent, REQUEST_PHOTO_LIST);
                }
            });
        }
    }

    /**
     * What the form lacks before it can be sent, or null when it is complete.
     */
    String checkForm() {
        // A reply is checked only for its text; title, description and custom fields belong to the
        // other modes.
        if (displayType == TYPE_REPLY) {
            if (TextUtils.isEmpty(et_work_order_reply_describe.getText().toString().trim())) {
                return getString(R.string.work_order_reply_empty);
            }
            return null;
        }
        if (TextUtils.isEmpty(work_order_title.getText().toString().trim())) {
            return getString(R.string.work_order_title_empty);
        }
        if (TextUtils.isEmpty(et_work_order_describe.getText().toString().trim())) {
            return getString(R.string.work_order_describe_empty);
        }
        // Must run before the loop below, since required fields are judged by the values it has
        // just copied in from the rows. Those same values are what toSobotTicket later serializes.
        readCusFields();
        for (SobotCusFieldConfig field : cusFields) {
            // fillFlag 1 marks a required field. The first empty one, in template order, names the
            // message returned.
            if (field.getFillFlag() == 1 && TextUtils.isEmpty(field.getFieldValue())) {
                return String.format(getString(R.string.sobot_cus_fiel_not_null), field.getFieldName());
            }
        }
        return null;
    }

    private void submit() {
        // Stops at the first problem and sends nothing, leaving the form as typed.
        String problem = checkForm();
        if (problem != null) {
            showCustomToast(problem);
            return;
        }
        SobotTicketModel model = toSobotTicket();
        DialogUtils.startProgressDialog(this);
        SobotResultCallBack callBack = new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                DialogUtils.stopProgressDialog(CreateWorkOrderActivity.this);
                showSuccessToast(getString(R.string.work_order_submit_success));
                // A new ticket is announced by broadcast, which WorkOrderChildActivity answers by
                // reloading. Replies and edits instead return 305 to the screen that opened this
                // one.
                if (displayType == TYPE_CREATE) {
                    sendBroadcast(new Intent("com.sobot.custom.ticket.list.refresh"));
                } else {
                    setResult(305, new Intent());
                }
                finish();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                DialogUtils.stopProgressDialog(CreateWorkOrderActivity.this);
                showCustomToast(msg);
            }
        };
        if (displayType == TYPE_REPLY) {
            // Reply and edit each send the ticket model with their own layout's display switch
            // turned into 1 or 0.
            orderService.addNewAppTicketReplyInfo(this, 1, model, 0, iv_work_order_reply_display_level.isChecked() ? 1 : 0, callBack);
        } else if (displayType == TYPE_EDIT) {
            orderService.addNewAppEditTicketReplyInfo(this, 2, model, 0, iv_work_order_display_level.isChecked() ? 1 : 0, true, callBack);
        } else {
            orderService.addNewAppServiceTicket(this, model, callBack);
        }
    }

    private SobotTicketModel toSobotTicket() {
        SobotTicketModel model = new SobotTicketModel();
        // Starts from the original ticket's stored values, so an edit or reply changes only what
        // the form sets below. Status is sent as text, so status 3 becomes "3".
        if (ticket != null) {
            model.setTicketId(ticket.getTicketId());
            model.setTicketCode(ticket.getTicketCode());
            model.setTicketTitle(ticket.getTicketTitle());
            model.setTicketContent(ticket.getTicketContent());
            model.setTicketStatus(ticket.getTicketStatus() + "");
            model.setTicketLevel(ticket.getTicketLevel());
            model.setTicketType(ticket.getTicketType());
            model.setTicketFrom(ticket.getTicketFrom());
            model.setCustomerId(ticket.getCustomerId());
            model.setDealGroupId(ticket.getDealGroupId());
            model.setDealGroupName(ticket.getDealGroupName());
            model.setDealUserId(ticket.getDealUserId());
            model.setDealUserName(ticket.getDealUserName());
            model.setCopyUser(ticket.getCopyUser());
            model.setCopyUserName(ticket.getCopyUserName());
            model.setExtendFields(ticket.getExtendFields());
            model.setFileStr(ticket.getFileStr());
        } else {
            model.setTicketStatus("0");
            model.setCustomerId(customerId);
        }
        // template is only set when creating, so the serialized field list never replaces an
        // existing ticket's extendFields.
        if (template != null) {
            model.setTemplateId(template.getTemplateId());
            model.setExtendFields(SobotGsonUtil.beanToJson(cusFields));
        }
        // File keys are joined by commas: pictures with keys k1 and k2 give "k1,k2".
        StringBuilder ids = new StringBuilder();
        for (UploadAppFileModelResult pic : pic_list) {
            ids.append(ids.length() > 0 ? "," : "").append(pic.getFileNumKey());
        }
        if (ids.length() > 0) {
            if (displayType == TYPE_REPLY) {
                model.setReplyFileStr(ids.toString());
            } else {
                // An edit keeps the ticket's existing files and appends the new ones, so "a1" plus
                // "k1,k2" becomes "a1,k1,k2". A reply attaches them to the reply only, leaving the
                // copied file string as it was.
                model.setFileStr(TextUtils.isEmpty(model.getFileStr()) ? ids.toString() : model.getFileStr() + "," + ids);
            }
        }
        // Typed text wins over the copied ticket values. In reply mode the ticket's own title and
        // content are sent unchanged.
        if (displayType == TYPE_REPLY) {
            model.setReplyContent(et_work_order_reply_describe.getText().toString().trim());
        } else {
            model.setTicketTitle(work_order_title.getText().toString().trim());
            model.setTicketContent(et_work_order_describe.getText().toString().trim());
        }
        return model;
    }
}
